// Stand-in for Google Play services' map: keeps the camera target and the markers
// added so that a run can read them. It draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LatLng target;

	// UI settings
	public UiSettings a() {
		return uiSettings;
	}

	// my-location layer: there is no location to show
	public void a(boolean enabled) {
	}

	// move the camera
	public void a(CameraUpdate update) {
		target = update.getTarget();
	}

	// animate the camera: it ends where a move would
	public void b(CameraUpdate update) {
		target = update.getTarget();
	}

	// add a marker
	public void a(MarkerOptions options) {
		markers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public LatLng getTarget() {
		return target;
	}
}
