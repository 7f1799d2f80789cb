/*
 * Stand-in for Google Play services' LocationListener (com.google.android.gms.location, not part
 * of this build), under the name ActivityLocationDetails uses: receives each fix.
 */
package unnamed;

import android.location.Location;

public interface LocationUpdateListener {
    void onLocationChanged(Location location);
}
