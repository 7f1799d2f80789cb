/*
 * Stand-in for Google Play services' LocationCallback (com.google.android.gms.location, not part
 * of this build): receives the updates that FusedLocationProviderClient requests.
 */
package com.google.android.gms.location;

import android.location.LocationListener;

public abstract class LocationCallback {
    // the platform listener that serves this callback while its updates run
    LocationListener listener;

    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
