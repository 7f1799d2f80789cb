/*
 * Wraps one private preferences file with a typed getter and setter for each setting, each under
 * its own key. Setters use apply(), which updates the in-memory values at once and writes to disk
 * later, so a read straight after a write sees the new value. The audio manager is fetched once
 * and is consulted only for the two volume defaults.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

/**
 * Settings of the caller screen and the photo dialer, kept in one preferences file. The
 * background is a path ending .jpg/.png (image) or .mp4 (video), or a drawable id in digits;
 * null means none was set, and the call screen then plays its bundled video.
 */
public class CallerSettings {
    /**
     * Every getter and setter uses this; two instances made from the same context read and write
     * the same "CallerSettings" file.
     */
    public SharedPreferences preferences;
    public AudioManager audioManager;

    public CallerSettings(Context context) {
        preferences = context.getSharedPreferences("CallerSettings", Context.MODE_PRIVATE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isFlashEnabled() {
        return preferences.getBoolean("flash", false);
    }

    public void setFlashEnabled(boolean enabled) {
        preferences.edit().putBoolean("flash", enabled).apply();
    }

    // One value for the dialer's key vibration and the caller screen's ring/vibrate icon.
    public boolean isVibrationEnabled() {
        return preferences.getBoolean("vibration", false);
    }

    public void setVibrationEnabled(boolean enabled) {
        preferences.edit().putBoolean("vibration", enabled).apply();
    }

    public String getBackgroundPath() {
        return preferences.getString("backgroundPath", null);
    }

    public void setBackgroundPath(String path) {
        preferences.edit().putString("backgroundPath", path).apply();
    }

    // True until a background of the user's own is set.
    public boolean isDefaultBackground() {
        // Reads true on a fresh install and changes only through an explicit
        // setDefaultBackground(false). setBackgroundPath does not touch this flag, so the two must
        // be updated together.
        return preferences.getBoolean("defaultBackground", true);
    }

    public void setDefaultBackground(boolean isDefault) {
        preferences.edit().putBoolean("defaultBackground", isDefault).apply();
    }

    /**
     * Stored under its own "imagePath" key, apart from "backgroundPath"; setting one leaves the
     * other as it was.
     */
    public void setImagePath(String path) {
        preferences.edit().putString("imagePath", path).apply();
    }

    /**
     * Defaults to false, and this class has no setter for "randomVideo".
     */
    public boolean isRandomVideo() {
        return preferences.getBoolean("randomVideo", false);
    }

    public boolean isDifferentCallerOn() {
        return preferences.getBoolean("differentCaller", false);
    }

    public void setDifferentCallerOn(boolean on) {
        preferences.edit().putBoolean("differentCaller", on).apply();
    }

    // A Gson array of the live wallpapers' theme-image URLs.
    public void setWallpaperList(String json) {
        preferences.edit().putString("wallpaperList", json).apply();
    }

    public boolean isClickSoundEnabled() {
        return preferences.getBoolean("clickSound", false);
    }

    public void setClickSoundEnabled(boolean enabled) {
        preferences.edit().putBoolean("clickSound", enabled).apply();
    }

    // A volume never stored reads as the stream's current level, so opening the settings screen
    // first leaves the volumes as they are.
    public int getRingVolume() {
        // Java evaluates the default argument first, so the stream level is queried on every read,
        // even when a stored value makes it irrelevant.
        return preferences.getInt("ringVolume", audioManager.getStreamVolume(AudioManager.STREAM_RING));
    }

    public void setRingVolume(int volume) {
        // Only stores the number; the device's ring volume stays unchanged until something applies
        // it through AudioManager.
        preferences.edit().putInt("ringVolume", volume).apply();
    }

    public int getMusicVolume() {
        return preferences.getInt("musicVolume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    public void setMusicVolume(int volume) {
        preferences.edit().putInt("musicVolume", volume).apply();
    }

    public boolean isVSwitchOn() {
        // vSwitch and fSwitch have keys of their own, separate from "vibration" and "flash";
        // nothing here keeps the two pairs in step.
        return preferences.getBoolean("vSwitch", false);
    }

    public void setVSwitchOn(boolean on) {
        preferences.edit().putBoolean("vSwitch", on).apply();
    }

    public boolean isFSwitchOn() {
        return preferences.getBoolean("fSwitch", false);
    }

    public void setFSwitchOn(boolean on) {
        preferences.edit().putBoolean("fSwitch", on).apply();
    }

    public boolean isAutoStartShown() {
        // Both one-shot flags read false until they are set, so a caller can act once and then
        // mark the action done.
        return preferences.getBoolean("autoStartShown", false);
    }

    public void setAutoStartShown(boolean shown) {
        preferences.edit().putBoolean("autoStartShown", shown).apply();
    }

    public boolean isShortcutAdded() {
        return preferences.getBoolean("shortcutAdded", false);
    }

    public void setShortcutAdded(boolean added) {
        preferences.edit().putBoolean("shortcutAdded", added).apply();
    }
}
