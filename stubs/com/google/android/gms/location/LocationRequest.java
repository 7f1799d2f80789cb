/*
 * Stand-in for Google Play services' LocationRequest (com.google.android.gms.location, not part
 * of this build): the settings of a request for location updates.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public int priority = 102;
    public long interval = 3600000;
    public long fastestInterval = 600000;
    public float smallestDisplacement = 0;

    /**
     * No setter here checks its value; the Play services setters reject negative intervals and
     * displacements and unknown priorities.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }
}
