/*
 * Opens directions to the contact location: a tap builds a Google Maps URI whose destination is
 * the stored latitude and longitude and starts it through the fragment, so whichever app handles
 * it opens.
 */
package com.dradedor.appely.fightnight.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradedor.appely.fightnight.model.PageDetails;

class DirectionsClickListener implements View.OnClickListener {

	final PageDetails details;
	final ContactFragment fragment;

	DirectionsClickListener(ContactFragment fragment,PageDetails details) {
		this.fragment=fragment;
		this.details=details;
	}

	@Override
	public void onClick(View v) {
		// The coordinates go in as stored text, e.g. "45.76" and "4.83" give daddr=45.76,4.83.
		String uri = "http://maps.google.com/maps?daddr="
				+ details.getLatitude() + "," + details.getLongitude();
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		
		fragment.startActivity(intent);

	}

}
