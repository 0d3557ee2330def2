// Stand-in for Google Play services' map marker options: the position (the stand-in map draws
// nothing, so the alpha has no effect).
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private LatLng position;

	// position
	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	// alpha
	public MarkerOptions a(float alpha) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
