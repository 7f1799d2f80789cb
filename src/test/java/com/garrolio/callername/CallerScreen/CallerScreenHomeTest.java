/*
 * Robolectric tests of the caller-screen home: its permission disclaimer, the auto-start dialog,
 * the caller-id toggle, the photo pickers, the tiles and the first-launch ringtone copy. Grants
 * are faked through secure settings and shadows, before or during each activity. Results of
 * activities started for a result are fed back with receiveResult, on the request codes the home
 * uses. grantedHome sets all three grants first, so tests that need the main screen start from a
 * fully granted state.
 */
package com.garrolio.callername.CallerScreen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.garrolio.callername.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppPrefs;
import unnamed.CallerSettings;

import static com.garrolio.callername.CallerScreen.PhotoDialerTest.click;
import static com.garrolio.callername.CallerScreen.PhotoDialerTest.shown;
import static com.garrolio.callername.CallerScreen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The caller-screen home, the menu that leads to it, and the ringtone setup. */
@RunWith(RobolectricTestRunner.class)
public class CallerScreenHomeTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // no listener granted (a value, so the listener list that androidx keeps is read afresh)
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    /**
     * Writes the app's notification-listener component, in the package/class form the setting
     * holds, which is what the home treats as granted.
     */
    void grantListener() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".CallerScreen.Service.NLService");
    }

    /**
     * Grants the listener, the overlay and the dialer role before building, so the home starts
     * with every condition the disclaimer and the role request check already met.
     */
    PhotoCallscreen_HomeActivity grantedHome() {
        grantListener();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        return Robolectric.buildActivity(PhotoCallscreen_HomeActivity.class).setup().get();
    }

    @Test
    public void disclaimerWaitsForBothGrantsThenAsksForTheDialerRole() {
        PhotoCallscreen_HomeActivity home = Robolectric.buildActivity(PhotoCallscreen_HomeActivity.class).setup().get();
        // The disclaimer is the latest dialog because the home shows it during setup while grants
        // are missing.
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertFalse(home.allowButton.isEnabled());
        disclaimer.findViewById(R.id.textView1).performClick();
        // textView1 leads to notification-listener settings with request code 1000; textView2
        // below leads to overlay settings with code 2000.
        ShadowActivity.IntentForResult listenerSettings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, listenerSettings.intent.getAction());
        assertEquals(1000, listenerSettings.requestCode);

        // The grant is written before the result arrives, because the home checks the setting when
        // the result comes back; the result code alone would not tick the box.
        grantListener();
        shadowOf(home).receiveResult(listenerSettings.intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.permission_accept, shown(home.tick1Image));
        assertFalse(home.allowButton.isEnabled());

        disclaimer.findViewById(R.id.textView2).performClick();
        ShadowActivity.IntentForResult overlaySettings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2000, overlaySettings.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(overlaySettings.intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.permission_accept, shown(home.tick2Image));
        // Allow is enabled only after the second grant, with tick2 showing accepted alongside
        // tick1.
        assertTrue(home.allowButton.isEnabled());

        // Allow dismisses the disclaimer and, since the dialer role is not held, requests it with
        // code 320.
        home.allowButton.performClick();
        assertFalse(disclaimer.isShowing());
        ShadowActivity.IntentForResult roleRequest = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(320, roleRequest.requestCode);
        // refused: the screen is left
        shadowOf(home).receiveResult(roleRequest.intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void oneGrantAloneStillShowsTheDisclaimer() {
        // Only the overlay is granted; the listener setting is still empty from setUp, so the
        // disclaimer shows with Allow disabled.
        ShadowSettings.setCanDrawOverlays(true);
        PhotoCallscreen_HomeActivity home = Robolectric.buildActivity(PhotoCallscreen_HomeActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.allowButton.isEnabled());
    }

    @Test
    public void autoStartDialogShowsOnceOnAKnownBrandAndCanBeSilenced() {
        // A manufacturer the home recognizes, so Allow leads to the auto-start dialog; the role
        // and overlay grants are set after launch and before the click.
        ShadowBuild.setManufacturer("Xiaomi");
        PhotoCallscreen_HomeActivity home = Robolectric.buildActivity(PhotoCallscreen_HomeActivity.class).setup().get();
        shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_DIALER);
        ShadowSettings.setCanDrawOverlays(true);
        // Enabled by hand because this test never grants the listener.
        home.allowButton.setEnabled(true);
        home.allowButton.performClick();
        Dialog autoStart = ShadowDialog.getLatestDialog();
        assertTrue(autoStart.isShowing());
        // Showing the dialog records it in CallerSettings at once, before any button is pressed.
        assertTrue(new CallerSettings(app).isAutoStartShown());
        ((CheckBox) autoStart.findViewById(R.id.skip)).setChecked(true);
        // With skip checked, allow opens the manufacturer's security app and stores "checked"
        // under skipMessage.
        autoStart.findViewById(R.id.tvallow).performClick();
        assertEquals("com.miui.securitycenter", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("checked", new AppPrefs(app).getString("skipMessage"));
        // Called again, it shows no new dialog, because the latest dialog is still the first one.
        home.showAutoStartDialog();
        assertEquals(autoStart, ShadowDialog.getLatestDialog());
    }

    @Test
    public void callerIdToggleFlipsInCall() {
        PhotoCallscreen_HomeActivity home = grantedHome();
        // The toggle starts on; inCall is then set to true explicitly, so each click's flip is
        // checked from a known value.
        assertEquals(R.drawable.ic_on1, shown(home.callerIdImage));
        AppPrefs prefs = new AppPrefs(app);
        prefs.putBoolean("inCall", true);
        // Each click inverts the stored flag and swaps the icon to match.
        click(home, R.id.callerIdIV);
        assertFalse(prefs.getBoolean("inCall"));
        assertEquals(R.drawable.ic_off1, shown(home.callerIdImage));
        click(home, R.id.callerIdIV);
        assertTrue(prefs.getBoolean("inCall"));
        assertEquals(R.drawable.ic_on1, shown(home.callerIdImage));
    }

    /**
     * Opens the custom-caller chooser, taps item 0 (camera) or item 1 (gallery), and returns the
     * intent started for a result so the test can answer it.
     */
    Intent choosePhoto(PhotoCallscreen_HomeActivity home, int item) {
        click(home, R.id.customcaller);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    @Test
    public void galleryPhotoIsCopiedAndRecordedForThePreview() throws Exception {
        PhotoCallscreen_HomeActivity home = grantedHome();
        Intent pick = choosePhoto(home, 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Serves content under the authority picked, with one row whose DATA column holds a device
        // path; the home resolves the chosen URI through that column.
        TestSupport.provide("picked").add("/", new String[]{MediaStore.Images.Media.DATA}, new Object[]{"/sdcard/DCIM/me.jpg"});
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/images/3")));

        // The resolved path goes to imagePath, while the picture itself is copied to tempImage.jpg
        // in a private directory named after the app name plus tempSave.
        assertEquals("/sdcard/DCIM/me.jpg", new CallerSettings(app).preferences.getString("imagePath", ""));
        File copy = new File(app.getDir(app.getString(R.string.app_name) + "tempSave", Context.MODE_PRIVATE), "tempImage.jpg");
        assertTrue(copy.exists());
        SharedPreferences myPref = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Three records must agree: MyPref's bg1 and type bg, and AppPrefs' bgThemePath with
        // defaultCheck, all pointing at the copy rather than the original.
        assertEquals(copy.getAbsolutePath(), myPref.getString("bg1", ""));
        assertEquals("bg", myPref.getString("type", ""));
        AppPrefs prefs = new AppPrefs(app);
        assertEquals(copy.getAbsolutePath(), prefs.getString("bgThemePath"));
        assertTrue(prefs.getBoolean("defaultCheck"));

        // a provider without the path column: no image, nothing recorded
        prefs.putString("bgThemePath", "");
        TestSupport.provide("nopath").add("/", new String[]{"title"}, new Object[]{"me"});
        // The earlier pick intent is reused to deliver the result for this second pick.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nopath/images/3")));
        assertEquals(app.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("bgThemePath"));
    }

    @Test
    public void cameraPhotoIsSavedToPicturesAndItsPathStored() {
        PhotoCallscreen_HomeActivity home = grantedHome();
        Intent capture = choosePhoto(home, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        String saved = new CallerSettings(app).preferences.getString("imagePath", "");
        // The saved file sits in a directory named after the app and exists on disk; the message
        // argument prints the path if the check fails.
        assertTrue(saved, saved.contains("/" + app.getString(R.string.app_name) + "/") && new File(saved).exists());
    }

    @Test
    public void tilesOpenTheirScreens() {
        PhotoCallscreen_HomeActivity home = grantedHome();
        // Parallel arrays: tile i must open screens[i], checked through the started component's
        // class name.
        int[] tiles = {R.id.defaultBG, R.id.different, R.id.preview, R.id.photophonedailer};
        Class<?>[] screens = {DefaultCallerActivity.class, DifferentCallerActivity.class, PreviewActivityNew.class, PhotoPhoneDialer_HomeActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // settings only with Do Not Disturb access
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Without policy access, the settings tile sends the user, for a result, to grant it; with
        // access it opens the settings screen.
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        click(home, R.id.setting);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        click(home, R.id.setting);
        assertEquals(PhotoCallerScreen_SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The keyboard tile only shows a coming-soon dialog, which its close button dismisses.
        click(home, R.id.photokeyboard);
        Dialog comingSoon = ShadowDialog.getLatestDialog();
        comingSoon.findViewById(R.id.closebtn).performClick();
        assertFalse(comingSoon.isShowing());
    }

    @Test
    public void bannerMenuOpensDialerAndCallerScreen() {
        // The banner menu uses the same view ids as the home, so the same click helper works on
        // both.
        HomeBannerActivity banner = Robolectric.buildActivity(HomeBannerActivity.class).setup().get();
        click(banner, R.id.photophonedailer);
        assertEquals(PhotoPhoneDialer_HomeActivity.class.getName(), shadowOf(banner).getNextStartedActivity().getComponent().getClassName());
        click(banner, R.id.photocallmaker);
        assertEquals(PhotoCallscreen_HomeActivity.class.getName(), shadowOf(banner).getNextStartedActivity().getComponent().getClassName());
        click(banner, R.id.photokeyboard);
        Dialog comingSoon = ShadowDialog.getLatestDialog();
        assertTrue(comingSoon.isShowing());
        comingSoon.findViewById(R.id.closebtn).performClick();
        assertFalse(comingSoon.isShowing());
    }

    @Test
    public void firstLaunchCopiesTheRingtonesOnce() throws InterruptedException {
        // The first launch shows a progress dialog while it copies, and the test waits until
        // lastVersion reaches 1.
        Robolectric.buildActivity(PhotoCallscreen_RingtoneActivity.class).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        SharedPreferences defaults = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        waitFor(() -> defaults.getInt("lastVersion", 0) == 1);
        // Once lastVersion is 1, the dialog is gone and ring_one.ogg exists under files/ringtones.
        assertFalse(progress.isShowing());
        assertTrue(new File(app.getFilesDir(), "ringtones/ring_one.ogg").exists());
        Robolectric.buildActivity(PhotoCallscreen_RingtoneActivity.class).setup();
        // A second launch, with lastVersion already 1, shows no new dialog, so the latest is still
        // the first progress dialog.
        assertEquals(progress, ShadowDialog.getLatestDialog());
    }
}
