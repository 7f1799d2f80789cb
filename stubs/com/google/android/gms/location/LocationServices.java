/*
 * Stand-in for Google Play services' LocationServices (com.google.android.gms.location, not part
 * of this build): hands out the fused location client.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
