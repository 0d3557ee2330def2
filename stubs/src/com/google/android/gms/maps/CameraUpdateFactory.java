// Stand-in for Google Play services' camera update factory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

	// centre and zoom
	public static CameraUpdate a(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng);
	}

	// centre
	public static CameraUpdate a(LatLng latLng) {
		return new CameraUpdate(latLng);
	}
}
