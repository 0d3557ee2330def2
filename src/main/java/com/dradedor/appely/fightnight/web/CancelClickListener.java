/*
 * Negative button of BrowserClient's external-link dialog: cancels the dialog, leaving the link
 * unopened and the WebView on its page.
 */
package com.dradedor.appely.fightnight.web;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    CancelClickListener(BrowserClient browserClient) {
        this.client = browserClient;
    }

    final BrowserClient client;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
