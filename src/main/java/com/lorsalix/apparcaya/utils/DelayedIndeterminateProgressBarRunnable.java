package com.lorsalix.apparcaya.utils;

import android.app.Activity;
import android.view.View;

import com.lorsalix.apparcaya.components.base.ActionBarActivity;

import java.lang.ref.WeakReference;

/**
 * Posted with a delay while the map clusters its markers: when it runs, it shows the action-bar
 * progress of the activity (if it is still there and has one).
 */
public class DelayedIndeterminateProgressBarRunnable implements Runnable {

    private final WeakReference<Activity> activityRef;

    public DelayedIndeterminateProgressBarRunnable(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        Activity activity = activityRef.get();
        if (activity instanceof ActionBarActivity && !activity.isFinishing()) {
            ((ActionBarActivity) activity).setActionProgressVisibility(View.VISIBLE);
        }
    }
}
