// Stand-in for Google Play services' camera update: a target and, when set, a zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public LatLng getTarget() {
		return target;
	}

	// null when the update keeps the zoom
	public Float getZoom() {
		return zoom;
	}
}
