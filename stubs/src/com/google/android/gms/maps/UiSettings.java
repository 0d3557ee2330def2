// Stand-in for Google Play services' map UI settings: there are no map controls to show.
package com.google.android.gms.maps;

public class UiSettings {

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
