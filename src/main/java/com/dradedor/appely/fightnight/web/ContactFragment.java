/*
 * Shows the contact screen: a WebView page built from the stored configuration's content and a map
 * centred on its coordinates, plus directions, call and email buttons that each receive the same
 * configuration object. It replaces BasePostFragment's view building entirely but reuses its
 * fields, markPostRead and onResume, which loads the html built here into webView. The MapView's
 * lifecycle has to be forwarded by hand, which onCreateView, onResume, onLowMemory and onDestroy
 * do.
 */
package com.dradedor.appely.fightnight.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.database.NetworkClient;
import com.dradedor.appely.fightnight.model.PageDetails;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

@SuppressLint("SetJavaScriptEnabled")
public class ContactFragment extends BasePostFragment {

	/**
	 * Created in onCreateView and then driven by this fragment's lifecycle callbacks.
	 */
	MapView mapView;
	GoogleMap map;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_wp_page_contact,
				container, false);

		wpId = this.getArguments().getLong("wp_id");
		Log.v("app", "WPPostFragment wpId : " + wpId);

		repository = new DatabaseHelper(this.getActivity());

		// The post supplies only the id in the body class and the read flag; the page text comes
		// from getConfiguration below.
		PostSummary post = repository.getPost(wpId);

		MainActivity activity = (MainActivity) this.getActivity();

		// The title comes from a string resource, not from the post.
		activity.getSupportActionBar().setTitle(getResources().getString(R.string.page_contact));
		activity.setActivityTitle(getResources().getString(R.string.page_contact));

		webView = (WebView) view.findViewById(R.id.webpost);
		
		html = "<html>";
		html += "<head>";
		NetworkClient client = new NetworkClient(repository, this.getActivity());
		// Same stylesheet choice as BasePostFragment: linked when online, inlined from the stored
		// CSS when offline.
		if(client.isOnline(this.getActivity()))
		{
			html += "<link rel=\"stylesheet\" type=\"text/css\" media=\"all\" href=\"http://www.events-site.example/wp-content/plugins/mobile-app/data/custom.css\" />";
		}
		else
		{
			html += "<style type=\"text/css\">" + client.getCustomCss() + "</style>";
		}
		html +="</head>";
		html += "<body class=\"app-ely-page app-ely-" + post.getWpId() +"\">";
		PageDetails details = this.repository.getConfiguration();
		// The configuration's content goes into the body as raw HTML.
		html += details.getContent();
		html += "</body>";
		html += "</html>";
		
		// Gets the MapView from the XML layout and creates it
		mapView = (MapView) view.findViewById(R.id.mapview);
		// The MapView must receive onCreate with the saved state before its map is used.
		mapView.onCreate(savedInstanceState);
		// Needs to call MapsInitializer before doing any CameraUpdateFactory calls
		map = mapView.getMap();
		
		// Zoom buttons are hidden and the my-location layer is turned on.
		map.getUiSettings().setZoomControlsEnabled(false);
		map.setMyLocationEnabled(true);
		
		MapsInitializer.initialize(this.getActivity());
		// Both coordinates must parse as decimal numbers: "45.76" works, but Double.valueOf throws
		// on null or on an empty string.
		LatLng latLng=new LatLng(Double.valueOf(details.getLatitude()), Double.valueOf(details.getLongitude()));
		// The camera jumps to the point first and then animates to zoom level 15 on that same
		// point, so only the zoom change is animated.
		CameraUpdate zoom=CameraUpdateFactory.newLatLngZoom(latLng, 15.0f);
		
		CameraUpdate center=CameraUpdateFactory.newLatLng(latLng);
		map.moveCamera(center);
		map.animateCamera(zoom);
		
		// A single marker at the same point, drawn at 70% opacity.
		map.addMarker(new MarkerOptions().position(latLng).alpha(0.7f));
		
		
		// Register various onclick events
		Button buttonDirections = (Button) view.findViewById(R.id.itineraire);
		// Each button gets the same details object; the listeners shown here read its fields only
		// when tapped.
		buttonDirections.setOnClickListener(new DirectionsClickListener(this,details));

		Button buttonCall = (Button) view.findViewById(R.id.telephone);
		buttonCall.setOnClickListener(new CallClickListener(this,details));

		Button buttonEmail = (Button) view.findViewById(R.id.email);
		buttonEmail.setOnClickListener(new EmailClickListener(this,details,activity));

		// Marked read last, once the view is set up; markPostRead needs wpId and repository, both
		// assigned above.
		markPostRead(post);

		return view;
	}

	@Override
	public void onResume() {
		// The map resumes before super.onResume, which loads the html into the WebView.
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Forwarded so the map can release memory too.
		mapView.onLowMemory();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The map is destroyed after the fragment's own teardown.
		mapView.onDestroy();
	}

}
