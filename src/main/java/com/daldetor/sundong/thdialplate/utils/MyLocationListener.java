package com.daldetor.sundong.thdialplate.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * The type My location listener.
 */
public class MyLocationListener implements LocationListener {
    private LocationUtils mLocationUtils;

    /**
     * Instantiates a new My location listener.
     *
     * @param locationUtils the location utils
     */
    public MyLocationListener(LocationUtils locationUtils) {
        mLocationUtils = locationUtils;
    }

    /**
     * Called when location changes
     *
     * @param location the latest location
     */
    @Override
    public void onLocationChanged(Location location) {
        if (null != location) {
            // Null updates are ignored, so the last good fix is kept.
            mLocationUtils.setLocation(location);
        }
    }

    /**
     * Called when provider status changes (available, temporarily unavailable, out of service)
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Called when the provider is enabled
     */
    @Override
    public void onProviderEnabled(String provider) {
        // Update information
        if ((ActivityCompat.checkSelfPermission(mLocationUtils.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(mLocationUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            // Runs only if fine or coarse permission is granted. The re-enabled provider's last
            // fix replaces the stored one when there is one.
            @SuppressLint("MissingPermission") Location location = mLocationUtils.getLocationManager().getLastKnownLocation(provider);
            if (null != location) {
                mLocationUtils.setLocation(location);
            }
        }
    }

    /**
     * Called when the provider is disabled
     */
    @Override
    public void onProviderDisabled(String provider) {
        // Clears the stored fix, so readers get null instead of a stale location.
        mLocationUtils.setLocation(null);
    }
}
