/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common, not
 * part of this build), under the names ActivityLocationDetails uses. The services here are the
 * stand-ins over the platform LocationManager, so they are there when that is.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class PlayServicesAvailability {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public static int isPlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null ? SUCCESS : SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // requestCode is ignored here; the Play services dialog offers a fix and reports its
        // outcome under that code.
        return new AlertDialog.Builder(activity).setMessage("Location services are missing on this device (" + errorCode + ").").create();
    }
}
