/*
 * Watches page loads in the WebView of a BasePostFragment. It hides the fragment's waiting overlay
 * once a page finishes, lets links on the site's own host load inside the WebView, and for any
 * other link shows a dialog asking whether to open it in the external browser. The dialog's
 * buttons hand the URL to OpenLinkClickListener or dismiss through CancelClickListener.
 */
package com.dradedor.appely.fightnight.web;

import android.app.AlertDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.activities.MainActivity;

class BrowserClient extends WebViewClient {
    BrowserClient(BasePostFragment host, MainActivity activity) {
        this.host = host;
        this.activity = activity;
    }

    final BasePostFragment host;
    final MainActivity activity;

    @Override
    public void onPageFinished(WebView view, String url) {
        // hide loading image
        host.waitingOverlay.setVisibility(View.GONE);
    }

    // Links outside the site are only opened in the browser after confirmation
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False tells the WebView to load the link itself; it becomes true only when the dialog is
        // shown instead.
        boolean shouldReturn = false;
        String urlHttp = url;
        if (Uri.parse(urlHttp).getScheme() == null)
            urlHttp = "http://" + urlHttp;
        if (urlHttp.startsWith("http://www.club-portal.example") || urlHttp.startsWith("https://www.club-portal.example")) {
            Log.v("app", "WebViewClient return false : " + urlHttp);
        } else {
            String urlWWW = urlHttp.replace("http://", "http://www.");
            urlWWW = urlWWW.replace("https://", "https://www.");
            if (urlWWW.startsWith("http://www.club-portal.example") || urlWWW.startsWith("https://www.club-portal.example")) {
                Log.v("app", "WebViewClient return false : " + urlHttp);
            } else {
                Log.v("app", "WebViewClient url : " + urlHttp);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle(host.getContext().getString(R.string.open_web_navigator));
                builder.setMessage(urlHttp)
                        .setPositiveButton(host.getContext().getString(R.string.oui), new OpenLinkClickListener(this, urlHttp))
                        .setNegativeButton(host.getContext().getString(R.string.non), new CancelClickListener(this));

                AlertDialog alert = builder.create();
                alert.show();
                // Returning true stops the WebView from loading the link while the user decides.
                shouldReturn = true;
            }
        }
        return shouldReturn;

    }

}
