/*
 * Positive button of BrowserClient's external-link dialog: launches a VIEW intent for the stored
 * URL through the client's host fragment, then cancels the dialog.
 */
package com.dradedor.appely.fightnight.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLinkClickListener implements DialogInterface.OnClickListener {

    OpenLinkClickListener(BrowserClient client, String url) {
        this.client = client;
        this.url = url;
    }

    final BrowserClient client;
    final String url;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        client.host.startActivity(browserIntent);
        dialog.cancel();
    }
}
