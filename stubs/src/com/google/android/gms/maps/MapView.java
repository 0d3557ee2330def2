// Stand-in for Google Play services' map view: a plain frame that keeps its lifecycle state
// and one GoogleMap holding what the code sets on it. It draws nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final GoogleMap map = new GoogleMap();

	// "new", then "created", "resumed" or "destroyed"
	private String state = "new";
	private boolean lowMemory = false;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// create
	public void a(Bundle savedInstanceState) {
		state = "created";
	}

	public GoogleMap getMap() {
		return map;
	}

	// resume
	public void a() {
		state = "resumed";
	}

	// destroy
	public void b() {
		state = "destroyed";
	}

	// low memory
	public void c() {
		lowMemory = true;
	}

	public String getState() {
		return state;
	}

	public boolean isLowMemory() {
		return lowMemory;
	}
}
