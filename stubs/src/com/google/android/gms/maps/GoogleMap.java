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

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	// There is no location to show.
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void moveCamera(CameraUpdate update) {
		target = update.getTarget();
	}

	// It ends where a move would.
	public void animateCamera(CameraUpdate update) {
		target = update.getTarget();
	}

	public void addMarker(MarkerOptions options) {
		// Returns nothing here; the library returns the added Marker.
		markers.add(options);
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public LatLng getTarget() {
		return target;
	}
}
