// Stand-in for Google Play services' map marker options: the position (the stand-in map draws
// nothing, so the alpha has no effect).
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions alpha(float alpha) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
