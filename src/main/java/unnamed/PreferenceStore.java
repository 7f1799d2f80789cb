/*
 * A thin wrapper over the "PreferenceStore" file in which any key reads false until it is set. A
 * new hour's key, such as "daily9", therefore reads as not yet posted until setFlag stores true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the daily notification ("daily" and the hour, such as "daily9": already posted in
 * that scheduled hour).
 */
public class PreferenceStore {
    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("PreferenceStore", Context.MODE_PRIVATE);
    }

    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setFlag(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
