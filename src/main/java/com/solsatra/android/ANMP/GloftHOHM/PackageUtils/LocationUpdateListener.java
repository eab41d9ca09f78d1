/*
 * Only onLocationChanged does work, replacing LocationPlugin.lastLocation with each new fix.
 * Status, enable and disable events are ignored, so a disabled provider leaves the last fix in
 * place.
 */
package com.solsatra.android.ANMP.GloftHOHM.PackageUtils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Hands each fix to LocationPlugin. */
final class LocationUpdateListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        LocationPlugin.lastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
