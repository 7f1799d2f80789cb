/*
 * Asks LocationManager whether the GPS provider is enabled. This checks the setting only, not
 * whether a location fix is available.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the GPS provider is on; the hubs open their GPS-based screens only then.
 */
public class GpsChecker {

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
