/*
 * Opens ZoomOnImageActivity for one image, passing its URL as the imageUrl extra, when the bound
 * view is tapped.
 */
package com.dradedor.appely.fightnight.web;

import android.content.Intent;
import android.view.View;

import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.ZoomOnImageActivity;

class ZoomImageClickListener implements View.OnClickListener {

    final String imageUrl;
    final BasePostFragment host;
    final MainActivity activity;

    ZoomImageClickListener(BasePostFragment host, MainActivity activity, String imageUrl) {
        this.host = host;
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the activity's updating flag is set, so no zoom screen opens
        // during an update.
        if (!activity.updating) {
            Intent intent = new Intent(activity, ZoomOnImageActivity.class);
            intent.putExtra("imageUrl", imageUrl);
            activity.startActivity(intent);
        }
    }
}
