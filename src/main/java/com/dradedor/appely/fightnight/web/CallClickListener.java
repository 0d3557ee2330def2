/*
 * Opens the dialer, prefilled with the page's contact phone number, when the view is clicked,
 * starting the intent through the given fragment.
 */
package com.dradedor.appely.fightnight.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradedor.appely.fightnight.model.PageDetails;

class CallClickListener implements View.OnClickListener {

	final PageDetails details;
	final ContactFragment fragment;

	CallClickListener(ContactFragment fragment,PageDetails details) {
		this.fragment=fragment;
		this.details=details;
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number; the user still has to place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + details.getContactPhone()));

		fragment.startActivity(intent);

	}

}
