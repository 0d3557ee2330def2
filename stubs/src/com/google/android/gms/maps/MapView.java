// Stand-in for Google Play services' map view: a plain frame holding one GoogleMap that keeps
// what the code sets on it. It draws nothing, so its lifecycle calls have nothing to do.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public GoogleMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}
}
