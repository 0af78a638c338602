/*
 * Eager singleton holding the last activity passed to setCurrentActivity through a weak reference,
 * so the holder never keeps it alive. getCurrentActivity returns null before any set, or once the
 * activity has been collected.
 */
package com.daldetor.sundong.thdialplate.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the activity created last, without keeping it alive.
 */
public class MyActivityManager {
    private static final MyActivityManager INSTANCE = new MyActivityManager();
    private WeakReference<Activity> currentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
