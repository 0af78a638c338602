/*
 * Runs a background thread, started in onCreate, that asks a LocationUtils for a location once a
 * second and posts each result as a LocationEvent on the default EventBus. onDestroy raises the
 * stop flag and removes and drops the LocationUtils, and the thread stops posting once it sees
 * that.
 */
package com.daldetor.sundong.thdialplate.utils;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.daldetor.sundong.thdialplate.models.LocationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The type Location service.
 */
public class LocationService extends Service {
    private static final String TAG = LocationService.class.getSimpleName();
    private LocationUtils mGPS = null;
    /**
     * volatile so the polling thread sees the stop request from onDestroy; the loop exits after
     * its current sleep.
     */
    private volatile boolean threadDisable = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mGPS = new LocationUtils(this);
        startThread();
    }

    private void startThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!threadDisable) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A local copy keeps onDestroy from nulling mGPS between this check and the
                    // call.
                    LocationUtils gps = mGPS;
                    if (gps != null) {
                        Location location = gps.getLocation();
                        LocationEvent locationEvent = new LocationEvent(location);
                        EventBus.getDefault().post(locationEvent);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        threadDisable = true;
        if (mGPS != null) {
            mGPS.remove();
            mGPS = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Null means binding to this service yields no interface.
        return null;
    }
}
