// Stand-in for Google Play services' map UI settings: there are no map controls to show.
package com.google.android.gms.maps;

public class UiSettings {

	// zoom controls
	public void a(boolean enabled) {
	}
}
