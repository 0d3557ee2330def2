// Stand-in for Google Play services' map: keeps the camera target and zoom, the markers
// added and the my-location flag so that a run can read them.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private boolean myLocationEnabled = false;
	private LatLng target;
	private float zoom = 0f;
	private int animations = 0;

	// UI settings
	public UiSettings a() {
		return uiSettings;
	}

	// my-location layer
	public void a(boolean enabled) {
		myLocationEnabled = enabled;
	}

	// move the camera
	public void a(CameraUpdate update) {
		apply(update);
	}

	// animate the camera
	public void b(CameraUpdate update) {
		apply(update);
		animations++;
	}

	// add a marker
	public void a(MarkerOptions options) {
		markers.add(options);
	}

	private void apply(CameraUpdate update) {
		target = update.getTarget();
		if (update.getZoom() != null) {
			zoom = update.getZoom();
		}
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public LatLng getTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}

	public int getAnimations() {
		return animations;
	}
}
