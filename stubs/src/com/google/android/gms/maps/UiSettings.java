// Stand-in for Google Play services' map UI settings: keeps the one flag the code sets.
package com.google.android.gms.maps;

public class UiSettings {

	private boolean enabled = true;

	public void a(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
