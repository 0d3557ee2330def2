// Stand-in for Google Play services' camera update: the target it moves the camera to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

	private final LatLng target;

	CameraUpdate(LatLng target) {
		this.target = target;
	}

	public LatLng getTarget() {
		return target;
	}
}
