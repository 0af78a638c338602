/*
 * Tracks the latest GPS fix for callers. When fine or coarse location is granted, the constructor
 * registers a listener for GPS updates and seeds the fix from the provider's last known location.
 * The listener can then replace the fix through setLocation, and remove() unregisters it. Without
 * either permission nothing is registered, getLocation() returns null and remove() does nothing.
 */
package com.daldetor.sundong.thdialplate.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

/**
 * Keeps the latest GPS fix. With location permission it starts from the last known fix and
 * MyLocationListener updates it; remove() stops the updates.
 */
public class LocationUtils {
    private Context mContext;
    private LocationManager mLocationManager;
    private MyLocationListener mListener;
    /**
     * Volatile, so a fix stored from the listener's callback is visible to readers on other
     * threads.
     */
    private volatile Location mLocation;

    @SuppressLint("MissingPermission")
    public LocationUtils(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if ((ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mListener = new MyLocationListener(this);
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Units.MIN_TIME, Units.MIN_DIST, mListener);
            // Can be null when the provider has no earlier fix.
            mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public LocationManager getLocationManager() {
        return mLocationManager;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void remove() {
        // Clearing the listener makes a second call a no-op.
        if (mListener != null) {
            mLocationManager.removeUpdates(mListener);
            mListener = null;
        }
    }
}
