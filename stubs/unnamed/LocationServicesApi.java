/*
 * Stand-in for Google Play services' LocationServices with its FusedLocationApi
 * (com.google.android.gms.location, not part of this build), under the names
 * ActivityLocationDetails uses. Served by the fused location client stand-in.
 */
package unnamed;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;
import java.util.Map;

public class LocationServicesApi {
    public static final LocationServicesApi api = new LocationServicesApi();
    public static final FusedLocationApi fusedLocationApi = new FusedLocationApi();

    /**
     * Updates for a listener, on the calling thread, until they are removed.
     */
    public static class FusedLocationApi {
        public final Map<LocationUpdateListener, LocationCallback> callbacks = new HashMap<>();

        public void requestLocationUpdates(ApiClient client, LocationRequest request, final LocationUpdateListener listener) {
            // Neither method checks that the client is connected or returns a result; Play
            // services returns a PendingResult and refuses a client that is not connected.
            removeLocationUpdates(client, listener);
            LocationCallback callback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    listener.onLocationChanged(result.getLastLocation());
                }
            };
            callbacks.put(listener, callback);
            LocationServices.getFusedLocationProviderClient(client.context).requestLocationUpdates(request, callback, null);
        }

        public void removeLocationUpdates(ApiClient client, LocationUpdateListener listener) {
            LocationCallback callback = callbacks.remove(listener);
            if (callback != null) {
                LocationServices.getFusedLocationProviderClient(client.context).removeLocationUpdates(callback);
            }
        }
    }
}
