/*
 * Stand-in for Google Play services' LocationAvailability (com.google.android.gms.location, not
 * part of this build): whether fixes can come at all.
 */
package com.google.android.gms.location;

public class LocationAvailability {
    public final boolean available;

    public LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
