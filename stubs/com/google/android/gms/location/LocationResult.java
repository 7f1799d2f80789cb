/*
 * Stand-in for Google Play services' LocationResult (com.google.android.gms.location, not part
 * of this build): the fix that an update delivers.
 */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    public final Location lastLocation;

    public LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
