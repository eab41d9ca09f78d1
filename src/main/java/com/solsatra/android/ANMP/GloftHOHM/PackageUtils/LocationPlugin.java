/*
 * registerLocationListener starts network-provider updates through the shared listener and seeds
 * lastLocation from the last known fix; unregisterLocationListener stops them. The getters read
 * lastLocation, which the listener overwrites on each new fix. Until a fix exists they answer 0
 * for every value.
 */
package com.solsatra.android.ANMP.GloftHOHM.PackageUtils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.solsatra.android.ANMP.GloftHOHM.GLUtils.SUtils;

/**
 * The user's location for ads: listens to the network provider while the game is in front and
 * keeps the last fix.
 */
public class LocationPlugin {

    /**
     * One listener for the whole class, so removeUpdates detaches exactly the one that was
     * registered.
     */
    private static final LocationUpdateListener listener = new LocationUpdateListener();
    private static LocationManager locationManager;
    /**
     * Unregistering keeps this value, so the last fix is still reported while updates are stopped.
     */
    static Location lastLocation;

    public static void registerLocationListener() {
        locationManager = (LocationManager) SUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // Asks for an update at most once a minute (60000 ms), with no minimum distance.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 0f, listener);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // A null last-known fix leaves any earlier lastLocation in place rather than clearing
            // it.
            if (location != null)
                lastLocation = location;
        } catch (SecurityException | IllegalArgumentException e) {
            // No permission or no network provider: the location stays unknown.
        }
    }

    public static void unregisterLocationListener() {
        // The null check covers unregistering before any register and unregistering twice in a
        // row.
        if (locationManager != null)
            locationManager.removeUpdates(listener);
        locationManager = null;
    }

    /** 0 once a location is known, else 1. */
    public static int getUserLocationStatus() {
        // Check this first: the getters return 0 when nothing is known, and latitude 0, longitude
        // 0 is also a real position.
        return lastLocation != null ? 0 : 1;
    }

    public static double getUserLocationLatitude() {
        return lastLocation != null ? lastLocation.getLatitude() : 0;
    }

    public static double getUserLocationLongitude() {
        return lastLocation != null ? lastLocation.getLongitude() : 0;
    }

    public static float getUserLocationAccuracy() {
        return lastLocation != null ? lastLocation.getAccuracy() : 0;
    }
}
