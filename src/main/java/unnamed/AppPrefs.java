/*
 * Thin wrapper on the app-wide default SharedPreferences: the plain getters fill in "" or false,
 * the OrDefault ones take the caller's fallback, and the putters apply asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Key-value store on the default preferences: the caller-screen choices (inCall, vibrate, flash,
 * bgThemePath, defaultCheck, ...). A missing string reads as "" and a missing flag as false.
 */
public class AppPrefs {
    public SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * apply() updates memory at once and writes to disk later, so a read straight after sees the
     * new value.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * getBoolean throws ClassCastException when the key holds a non-boolean value.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
