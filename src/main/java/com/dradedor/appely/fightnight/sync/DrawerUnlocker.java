package com.dradedor.appely.fightnight.sync;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.activities.MainActivity;

/**
 * Runs on the UI thread once an update is finished: hides the waiting view
 * and unlocks the navigation drawer again.
 */
class DrawerUnlocker implements Runnable {

    final UpdateTask updateTask;

    final MainActivity activity;

    DrawerUnlocker(UpdateTask updateTask, MainActivity activity)
    {
        this.updateTask = updateTask;
        this.activity = activity;
    }

    /**
     * Touches views, so it must run on the UI thread.
     */
    @Override
    public void run()
    {
        activity.findViewById(R.id.waiting).setVisibility(View.GONE);
        activity.updating = false;
        activity.restoreContent();

        // actionBar and drawerLayout are set only by the main-screen UpdateTask constructor.
        // Posted for a splash task, these calls throw NullPointerException.
        this.updateTask.actionBar.setDisplayHomeAsUpEnabled(true);
        this.updateTask.actionBar.setHomeButtonEnabled(true);
        this.updateTask.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

}
