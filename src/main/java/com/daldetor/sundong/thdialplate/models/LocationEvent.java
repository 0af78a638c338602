package com.daldetor.sundong.thdialplate.models;

import android.location.Location;

/**
 * The location event that LocationService posts. The location may be null.
 */
public class LocationEvent extends BaseEvent {
    private Location location;

    public LocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
