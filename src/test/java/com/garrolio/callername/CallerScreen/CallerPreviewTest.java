/*
 * Robolectric tests across the caller-screen activities, sharing one CallerSettings built over the
 * test application so each test can read back what a screen stored. The tests act as a user would:
 * pick a wallpaper, open the preview with the intent the pick produced, press Set and check the
 * stored background path. Other tests seed preferences, launch a screen and check what it shows.
 * Robolectric gives each test a fresh application and preferences, so stored values don't carry
 * from one test into the next.
 */
package com.garrolio.callername.CallerScreen;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;

import com.garrolio.callername.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppPrefs;
import unnamed.CallerSettings;

import static android.os.Looper.getMainLooper;
import static com.garrolio.callername.CallerScreen.PhotoDialerTest.clickItem;
import static com.garrolio.callername.CallerScreen.PhotoDialerTest.shown;
import static com.garrolio.callername.CallerScreen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The caller backgrounds and their preview, the caller-screen settings, the incoming-call preview. */
@RunWith(RobolectricTestRunner.class)
public class CallerPreviewTest {
    Application app;
    /**
     * Built again in setUp for every test, after Robolectric supplies that test's application.
     */
    CallerSettings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = new CallerSettings(app);
    }

    /**
     * Runs the preview through setup() with the given intent, so onCreate reads the extras before
     * the test touches any view.
     */
    PreviewActivityNew preview(Intent intent) {
        return Robolectric.buildActivity(PreviewActivityNew.class, intent).setup().get();
    }

    @Test
    public void bundledWallpaperOpensInThePreviewAndIsSet() {
        DefaultCallerActivity screen = Robolectric.buildActivity(DefaultCallerActivity.class).setup().get();
        // Clicks the third tile (index 2), which the asserts tie to wallpaper3; the intent it
        // starts is captured and replayed into a new preview.
        clickItem(screen.dialerCollection, 2);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // The bundled wallpaper travels as a drawable resource id in the ImageInt extra; 0 is only
        // the default for a missing extra.
        assertEquals(R.drawable.wallpaper3, opened.getIntExtra("ImageInt", 0));
        PreviewActivityNew preview = preview(opened);
        assertEquals(R.drawable.wallpaper3, shown(preview.binding.previewImage));
        preview.binding.setCallerButton.performClick();
        // Set stores the resource id as its decimal text, so an id of 2131230720 is stored as
        // "2131230720", and it clears the default-background flag.
        assertEquals(String.valueOf(R.drawable.wallpaper3), settings.getBackgroundPath());
        assertFalse(settings.isDefaultBackground());
        // The expected text has to match the screen's toast string exactly.
        assertEquals("Successfull Set Caller", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageByUrlIsSetAndTheTogglesPersist() {
        // Set stores the URL string exactly as passed; no image needs to load for that.
        PreviewActivityNew preview = preview(new Intent().putExtra("ImageUrl", "http://127.0.0.1:1/t.png"));
        assertEquals(View.VISIBLE, preview.binding.setCallerButton.getVisibility());
        preview.binding.setCallerButton.performClick();
        assertEquals("http://127.0.0.1:1/t.png", settings.getBackgroundPath());

        // The flash icon starts off because no flash setting is stored yet; each toggle writes the
        // setting and swaps the icon at the same time.
        assertEquals(R.drawable.ic_flashoff, shown(preview.binding.flashButton));
        preview.binding.flashButton.performClick();
        assertTrue(settings.isFlashEnabled());
        assertEquals(R.drawable.ic_flashon, shown(preview.binding.flashButton));
        preview.binding.vibrationButton.performClick();
        assertTrue(settings.isVibrationEnabled());
        assertEquals(R.drawable.ic_phone, shown(preview.binding.vibrationButton));
        preview.binding.acceptButton.performClick();
        // Accept only closes the preview; the toggles were already saved as they were pressed.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void withoutExtrasTheStoredBackgroundIsPreviewedByItsKind() {
        // With no extras and nothing stored, the preview falls back to wallpaper4 and hides Set,
        // since there is nothing new to apply.
        PreviewActivityNew preview = preview(new Intent());
        assertEquals(R.drawable.wallpaper4, shown(preview.binding.previewImage));
        assertEquals(View.GONE, preview.binding.setCallerButton.getVisibility());

        // The stored path alone decides the view: a video path shows previewVideo and an image
        // path shows previewImage, each hiding the other.
        settings.setBackgroundPath("/sdcard/Download/My_Video/sea.mp4");
        // A new activity each time, because the preview reads the stored path when it is created.
        preview = preview(new Intent());
        assertEquals(View.VISIBLE, preview.binding.previewVideo.getVisibility());
        assertEquals(View.GONE, preview.binding.previewImage.getVisibility());

        settings.setBackgroundPath("/sdcard/Pictures/me.png");
        preview = preview(new Intent());
        assertEquals(View.VISIBLE, preview.binding.previewImage.getVisibility());
        assertEquals(View.GONE, preview.binding.previewVideo.getVisibility());

        // a stored drawable id (digits), as Set stores a bundled wallpaper, is shown
        settings.setBackgroundPath(String.valueOf(R.drawable.wallpaper2));
        assertEquals(R.drawable.wallpaper2, shown(preview(new Intent()).binding.previewImage));
    }

    @Test
    public void settingsApplyAndKeepVolumesAndSwitches() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Ring volume is set to 5 before the screen exists, to check that the screen adopts the
        // current level while nothing is stored.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        PhotoCallerScreen_SettingsActivity screen = Robolectric.buildActivity(PhotoCallerScreen_SettingsActivity.class).setup().get();
        // nothing stored yet: the current level stays
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(5, ((SeekBar) screen.findViewById(R.id.seekBar1)).getProgress());

        ((SeekBar) screen.findViewById(R.id.seekBar1)).setProgress(2);
        ((SeekBar) screen.findViewById(R.id.seekBar2)).setProgress(3);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ((SwitchCompat) screen.findViewById(R.id.VswitchOnOff)).setChecked(true);
        ((SwitchCompat) screen.findViewById(R.id.FswitchOnOff)).setChecked(true);
        // Each switch writes through to CallerSettings as soon as it is checked.
        assertTrue(settings.isVSwitchOn() && settings.isFSwitchOn());

        // The ring volume is changed to 7 outside the screen; reopening restores the stored 2, so
        // once a value is saved it overrides the current level.
        audio.setStreamVolume(AudioManager.STREAM_RING, 7, 0);
        screen = Robolectric.buildActivity(PhotoCallerScreen_SettingsActivity.class).setup().get();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(3, ((SeekBar) screen.findViewById(R.id.seekBar2)).getProgress());
        assertTrue(((SwitchCompat) screen.findViewById(R.id.FswitchOnOff)).isChecked());
    }

    @Test
    public void incomingPreviewRingsVibratesAndBlinksUntilBack() throws Exception {
        // Registers a 1000 ms duration for the default ringtone URI, so Robolectric's media player
        // can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
        File photo = new File(app.getFilesDir(), "bg.png");
        // A one-byte file is enough, because the test checks the path the bitmap was created from,
        // not its pixels.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(1);
        }
        // The preview reads the type from MyPref and the theme path and toggles from AppPrefs, so
        // both stores are seeded before launch.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("type", "bg").apply();
        AppPrefs prefs = new AppPrefs(app);
        prefs.putString("bgThemePath", photo.getAbsolutePath());
        prefs.putBoolean("defaultCheck", true);
        prefs.putBoolean("vibrate", true);
        prefs.putBoolean("flash", true);

        // Registers camera 0 so the torch blinking has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<PhotoCallscreen_PreviewActivity> controller = Robolectric.buildActivity(PhotoCallscreen_PreviewActivity.class).setup();
        PhotoCallscreen_PreviewActivity preview = controller.get();
        assertEquals(photo.getAbsolutePath(), shadowOf(((android.graphics.drawable.BitmapDrawable) preview.backgroundImage.getDrawable()).getBitmap()).getCreatedFromPath());
        // The accept and reject images are set asynchronously, so the test waits until both
        // drawables are present.
        waitFor(() -> preview.acceptImage.getDrawable() != null && preview.rejectImage.getDrawable() != null);
        assertTrue(preview.ringtonePlayer.isPlaying());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(1000, shadowOf(app.getSystemService(Vibrator.class)).getPattern()[2]);
        // the torch flips every 300 ms
        boolean torch = preview.flashOn;
        // Two 300 ms steps bring the torch back to its starting state, which shows a steady toggle
        // rather than a single flip.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(!torch, preview.flashOn);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(torch, preview.flashOn);

        // Home pauses the ringing and the blinking; they start again on return, with a fresh camera
        controller.pause();
        // Idling two blink periods while paused gives any still-scheduled toggle a chance to run
        // before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(preview.ringtonePlayer.isPlaying());
        assertNull(preview.camera);
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(preview.ringtonePlayer.isPlaying());
        assertFalse(shadowOf(preview.camera).isReleased());

        // Saved before reject so the released check afterwards has the camera object to inspect.
        Camera camera = preview.camera;
        preview.rejectImage.performClick();
        assertTrue(preview.isFinishing());
        // Reject tears everything down: the player field is cleared, vibration stops and the
        // camera is released.
        assertNull(preview.ringtonePlayer);
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(shadowOf(camera).isReleased());
    }
}
