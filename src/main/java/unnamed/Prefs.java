/*
 * Only static fields with no initial values here; preferences and editor stay null until some
 * screen assigns them before use.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The "MyPref" file shared by the caller-screen home and its incoming-call preview: the picked
 * photo (bg1), its kind (type: BG, CameraBG or bg) and the two photo URIs.
 */
public class Prefs {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static String imageUri;
    public static String cameraImageUri;
}
