// Stand-in for Google Play services' map marker options: position and alpha.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private LatLng position;
	private float alpha = 1f;

	// position
	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}

	// alpha
	public MarkerOptions a(float alpha) {
		this.alpha = alpha;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public float getAlpha() {
		return alpha;
	}
}
