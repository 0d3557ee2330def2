/*
 * Starts an email to the configured contact address through an app chooser, and shows a short
 * toast when no app can take it.
 */
package com.dradedor.appely.fightnight.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.model.PageDetails;

class EmailClickListener implements View.OnClickListener {

	final PageDetails details;
	final ContactFragment fragment;
	final MainActivity activity;
	
	EmailClickListener(ContactFragment fragment,PageDetails details,MainActivity activity) {
		this.fragment=fragment;
		this.details=details;
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type asks for apps that handle email rather than any share target.
		intent.setType("message/rfc822");
		// EXTRA_EMAIL takes an array of recipients; here it holds only the configured address.
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { details.getEmail() });
		intent.putExtra(Intent.EXTRA_SUBJECT, "Contact depuis app Arena Nova");
		
		try {
			fragment.startActivity(Intent.createChooser(intent,
					"Envoyer email..."));
		} catch (ActivityNotFoundException ex) {
			// The toast uses the activity as its context because a fragment is not a Context.
			Toast.makeText(activity, "Aucun client email install\u00e9.",
					Toast.LENGTH_SHORT).show();
		}
		
	}

}
