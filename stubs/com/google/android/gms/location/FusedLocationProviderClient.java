/*
 * Stand-in for Google Play services' fused location client (com.google.android.gms.location, not
 * part of this build). It is served from the platform LocationManager: the GPS and network
 * providers together stand for the fused provider.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class FusedLocationProviderClient {
    public static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    public final LocationManager locationManager;

    public FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each fix of either provider reaches the callback on the looper's thread (null: the calling
     * thread's, as in the real client).
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Updates updates = new Updates(callback);
        callback.listener = updates;
        for (String provider : PROVIDERS) {
            // Only the interval and smallest displacement reach the providers; this stub ignores
            // the request's priority and fastest interval, which the Play services client takes
            // into account.
            locationManager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, updates, looper);
        }
        updates.reportAvailability();
    }

    /**
     * Returns nothing, as requestLocationUpdates does here; the Play services client returns a
     * Task from each.
     */
    public void removeLocationUpdates(LocationCallback callback) {
        if (callback.listener != null) {
            locationManager.removeUpdates(callback.listener);
            callback.listener = null;
        }
    }

    /**
     * Passes the providers' fixes on, and reports availability at the start and whenever a
     * provider turning off or on changes it: available while either provider is on.
     */
    public class Updates implements LocationListener {
        public final LocationCallback callback;
        public boolean available;

        public Updates(LocationCallback callback) {
            this.callback = callback;
            // the opposite of now, so that the first report is always made
            this.available = !isAvailable();
        }

        public boolean isAvailable() {
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    return true;
                }
            }
            return false;
        }

        public void reportAvailability() {
            if (available != isAvailable()) {
                available = !available;
                callback.onLocationAvailability(new LocationAvailability(available));
            }
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onLocationResult(new LocationResult(location));
        }

        @Override
        public void onProviderEnabled(String provider) {
            reportAvailability();
        }

        @Override
        public void onProviderDisabled(String provider) {
            reportAvailability();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
