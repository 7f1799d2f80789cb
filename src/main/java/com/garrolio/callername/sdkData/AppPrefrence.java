/*
 * Each setter writes one string under a fixed key in the private AppPrefrence file; apply()
 * updates the in-memory copy at once and writes to disk in the background, so setters return
 * without waiting. The class has no getters, so a reader opens the same file and must use these
 * exact key names.
 */
package com.garrolio.callername.sdkData;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ad settings of the last configuration, each under its own name, for the ad service.
 */
public class AppPrefrence {
    /**
     * Public so the same SharedPreferences can be read or cleared directly; every value stored
     * here is a string.
     */
    public SharedPreferences preferences;

    public AppPrefrence(Context context) {
        preferences = context.getSharedPreferences("AppPrefrence", Context.MODE_PRIVATE);
    }


    /**
     * Passing null removes the key rather than storing it; the same holds for every setter below.
     */
    public void setAds_On_Off(String value) {
        preferences.edit().putString("Ads_On_Off", value).apply();
    }

    public void setAM_FB_Priority(String value) {
        preferences.edit().putString("AM_FB_Priority", value).apply();
    }

    public void setAM_AppID(String value) {
        preferences.edit().putString("AM_AppID", value).apply();
    }

    /**
     * The key keeps the INTERTITIAL spelling, so a reader asking for INTERSTITIAL finds nothing.
     */
    public void setAM_INTERTITIAL(String value) {
        preferences.edit().putString("AM_INTERTITIAL", value).apply();
    }

    public void setAM_BETA(String value) {
        preferences.edit().putString("AM_BETA", value).apply();
    }

    public void setAM_NATIVE_BIG_HOME(String value) {
        preferences.edit().putString("AM_NATIVE_BIG_HOME", value).apply();
    }

    public void setAM_RECT_BIG_HOME(String value) {
        preferences.edit().putString("AM_RECT_BIG_HOME", value).apply();
    }

    public void setAM_Adaptive_Banner(String value) {
        preferences.edit().putString("AM_Adaptive_Banner", value).apply();
    }

    public void setFB_AppID(String value) {
        preferences.edit().putString("FB_AppID", value).apply();
    }

    public void setFB_INTERTITIAL(String value) {
        preferences.edit().putString("FB_INTERTITIAL", value).apply();
    }

    public void setFB_NATIVE_BIG_HOME(String value) {
        preferences.edit().putString("FB_NATIVE_BIG_HOME", value).apply();
    }

    public void setFB_Native_Banner_HOME(String value) {
        preferences.edit().putString("FB_Native_Banner_HOME", value).apply();
    }

    public void setFB_RECT_BIG_HOME(String value) {
        preferences.edit().putString("FB_RECT_BIG_HOME", value).apply();
    }

    public void setFB_BANNER_HOME(String value) {
        preferences.edit().putString("FB_BANNER_HOME", value).apply();
    }
}
