/*
 * Tests DashboardPreviewActivity, which takes an int "pos" extra and looks for
 * My_Video/video<pos>.mp4 under the public Downloads folder. With the file there, the video view
 * shows, and the vibration and flash buttons change both the settings and their icons. Set stores
 * the file's path as the caller background and shows a toast, and accept finishes the screen.
 * Without the file, the placeholder image stays and Set is hidden.
 */
package com.garrolio.callername.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.garrolio.callername.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.CallerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preview of a downloaded video by position: toggles, Set, close. */
@RunWith(RobolectricTestRunner.class)
public class DashboardPreviewActivityTest {

    /**
     * Builds through setup, so the binding and callerSettings are ready when the test touches
     * them.
     */
    static DashboardPreviewActivity preview(int pos) {
        return Robolectric.buildActivity(DashboardPreviewActivity.class, new Intent().putExtra("pos", pos)).setup().get();
    }

    /**
     * Gives the drawable resource the ImageView's image was made from, to compare with R.drawable
     * ids.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewsTheVideoOfItsPositionTogglesAndSetsIt() throws Exception {
        // Position 3 pairs with video3.mp4. The folders are made first because Files.write does
        // not create parent folders.
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "My_Video/video3.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[]{1});
        DashboardPreviewActivity screen = preview(3);
        assertEquals(View.VISIBLE, screen.binding.previewVideo.getVisibility());
        assertEquals(View.GONE, screen.binding.previewImage.getVisibility());

        screen.binding.vibrationButton.performClick();
        assertTrue(screen.callerSettings.isVibrationEnabled());
        assertEquals(R.drawable.ic_phone, icon(screen.binding.vibrationButton));
        screen.binding.flashButton.performClick();
        assertTrue(screen.callerSettings.isFlashEnabled());
        assertEquals(R.drawable.ic_flashon, icon(screen.binding.flashButton));

        screen.binding.setCallerButton.performClick();
        // A new CallerSettings on the application reads back what Set stored, separate from the
        // screen's own instance.
        CallerSettings settings = new CallerSettings(RuntimeEnvironment.getApplication());
        assertEquals(video.getAbsolutePath(), settings.getBackgroundPath());
        assertFalse(settings.isDefaultBackground());
        assertEquals("Successfull Set Caller", ShadowToast.getTextOfLatestToast());
        screen.binding.acceptButton.performClick();
        assertTrue(screen.isFinishing());

        // a position with no downloaded file keeps the placeholder and offers no Set
        DashboardPreviewActivity none = preview(4);
        // No video4.mp4 was written, so position 4 gets the placeholder.
        assertEquals(View.VISIBLE, none.binding.previewImage.getVisibility());
        assertEquals(View.GONE, none.binding.setCallerButton.getVisibility());
    }
}
