/*
 * Robolectric tests for the photo dialer screens: the home tiles, the gallery background pick, the
 * shortcut prompt on back, contact filtering on the dial screen, key feedback and SIM choice, the
 * key-style and background pickers, and the settings switches. The screens share state through the
 * "sharedPrefs" file (keys type, path, value_btn) and through CallerSettings. The tests set state
 * in one screen and then build a fresh screen to check that it reads that state back. The static
 * helpers click and clickItem idle the main looper so started activities, toasts and dialogs exist
 * before the assertions; ContentServerScreensTest reuses clickItem.
 */
package com.garrolio.callername.CallerScreen;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CallerSettings;

import static android.os.Looper.getMainLooper;
import static com.garrolio.callername.CallerScreen.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo dialer: home, dial screen, key-style and background pickers, settings. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDialerTest {
    Application app;
    /**
     * The preferences file the dialer screens write to: type and path for the background,
     * value_btn for the key style.
     */
    SharedPreferences shared;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shared = app.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Gives the resource id the view's drawable was made from, so tests can compare against
     * R.drawable ids.
     */
    static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Idling after the click runs the work the click posts, such as starting an activity or
     * showing a toast or dialog, before the caller checks for it.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The first idle lets the list lay out and bind its rows. findViewHolderForAdapterPosition
     * gives null for a position that has no bound row, which would fail here.
     */
    static void clickItem(RecyclerView list, int position) {
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void homeOpensItsScreensAndPicksAGalleryBackground() {
        PhotoPhoneDialer_HomeActivity home = Robolectric.buildActivity(PhotoPhoneDialer_HomeActivity.class).setup().get();
        // Parallel arrays: clicking tiles[i] must start screens[i]. getNextStartedActivity removes
        // each intent it returns, so each pass sees only the intent from its own click.
        int[] tiles = {R.id.dialpad, R.id.setting, R.id.defaultBG, R.id.chooseBtn, R.id.photocallmaker};
        Class<?>[] screens = {PhotoPhoneDialer_DialActivity.class, PhotoPhoneDialer_SettingActivity.class,
                PhotoPhoneDialer_DefaultBGActivity.class, PhotoPhoneDialer_ButtonActivity.class, PhotoCallscreen_HomeActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        click(home, R.id.chooseBG);
        // The pick is started for a result, so the test answers it with receiveResult on the same
        // intent.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a provider without a path column gives nothing to store
        TestSupport.provide("nopath").add("/", new String[]{"title"}, new Object[]{"beach"});
        // The nopath provider has only a title column and no path column, so nothing is stored and
        // type stays empty.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nopath/images/7")));
        assertEquals("", shared.getString("type", ""));
        // The _data column carries the file path; the screen stores it as path, sets type to
        // gallery and confirms with a toast.
        TestSupport.provide("picked").add("/", new String[]{"_data"}, new Object[]{"/sdcard/DCIM/beach.jpg"});
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked/images/7")));
        assertEquals("/sdcard/DCIM/beach.jpg", shared.getString("path", ""));
        assertEquals("gallery", shared.getString("type", ""));
        assertEquals("Background Selected", ShadowToast.getTextOfLatestToast());

        click(home, R.id.photokeyboard);
        // photokeyboard opens a dialog instead of a screen; its close button must dismiss it.
        Dialog comingSoon = ShadowDialog.getLatestDialog();
        comingSoon.findViewById(R.id.closebtn).performClick();
        assertFalse(comingSoon.isShowing());
    }

    @Test
    public void backAsksForTheShortcutUntilItIsPinned() {
        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(true);
        PhotoPhoneDialer_HomeActivity home = Robolectric.buildActivity(PhotoPhoneDialer_HomeActivity.class).setup().get();
        // With pinning supported and no shortcut added yet, back does not finish the screen but
        // shows a dialog offering the shortcut.
        home.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(home.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Accepting pins a shortcut with id #1 and records it in CallerSettings, so the next back
        // press finishes the screen.
        assertEquals("#1", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
        assertTrue(new CallerSettings(app).isShortcutAdded());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutPinSupportTheShortcutIsRefused() {
        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        PhotoPhoneDialer_HomeActivity home = Robolectric.buildActivity(PhotoPhoneDialer_HomeActivity.class).setup().get();
        // Without launcher support the shortcut button only shows a toast, and the added flag
        // stays false, so back finishes at once.
        click(home, R.id.CreateShortCut);
        assertEquals("launcher does not support short cut icon", ShadowToast.getTextOfLatestToast());
        assertFalse(new CallerSettings(app).isShortcutAdded());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    PhotoPhoneDialer_DialActivity dialWithContacts() throws InterruptedException {
        // TestSupport.Rows keeps only the rows whose first value equals the query's first
        // selection argument. The phone rows are keyed by contact_id, so a query with argument 1
        // returns only +1 (555) 010-2030. Contact 3 has has_phone_number 0 and no phone row.
        TestSupport.provide(ContactsContract.AUTHORITY)
                .add("/contacts", new String[]{"_id", "display_name", "has_phone_number"},
                        new Object[]{"1", "Alice Martin", "1"}, new Object[]{"2", "Bob Stone", "1"}, new Object[]{"3", "No Number", "0"})
                .add("/data/phones", new String[]{"contact_id", "data1"},
                        new Object[]{"1", "+1 (555) 010-2030"}, new Object[]{"2", "555 777"});
        PhotoPhoneDialer_DialActivity dial = Robolectric.buildActivity(PhotoPhoneDialer_DialActivity.class).setup().get();
        // Contacts load off the main thread; the adapter exists only once loading has finished.
        waitFor(() -> dial.contactAdapter != null);
        return dial;
    }

    @Test
    public void typingBeforeTheContactsHaveLoadedKeepsTheScreen() {
        // An executor that drops every task, so the contact load never runs and contactAdapter
        // stays null. Typing a query and pressing a key must still update the digit field and not
        // fail.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        PhotoPhoneDialer_DialActivity dial = Robolectric.buildActivity(PhotoPhoneDialer_DialActivity.class).setup().get();
        ((SearchView) dial.findViewById(R.id.search)).setQuery("al", false);
        click(dial, R.id.btn5);
        assertEquals("5", dial.digitInput.getText().toString());
    }

    @Test
    public void dialScreenListsAndFiltersContactsByNameAndDigits() throws InterruptedException {
        PhotoPhoneDialer_DialActivity dial = dialWithContacts();
        // Two contacts, not three: No Number has has_phone_number 0 and is left out.
        assertEquals(2, dial.contactRecycler.getAdapter().getItemCount());

        ((SearchView) dial.findViewById(R.id.search)).setQuery("aLiCe", false);
        // The name match ignores case: aLiCe finds Alice Martin.
        waitFor(() -> dial.contactAdapter.getItemCount() == 1);
        assertEquals("Alice Martin", dial.contactAdapter.shownContacts.get(0).name);

        click(dial, R.id.keynumber);
        assertEquals(View.VISIBLE, dial.keyboardLayout.getVisibility());
        // Three presses of 5 make 555. After dropping non-digits the numbers are 15550102030 and
        // 555777, which both contain 555, so the digits replace the name query and both contacts
        // show again.
        for (int key : new int[]{R.id.btn5, R.id.btn5, R.id.btn5}) {
            click(dial, key);
        }
        waitFor(() -> dial.contactAdapter.getItemCount() == 2);
        // digits match the number with its spaces, brackets and dashes left out
        for (int key : new int[]{R.id.btn0, R.id.btn1, R.id.btnClear}) {
            click(dial, key);
        }
        assertEquals("5550", ((EditText) dial.findViewById(R.id.textDigit)).getText().toString());
        waitFor(() -> dial.contactAdapter.getItemCount() == 1);
        assertEquals("Alice Martin", dial.contactAdapter.shownContacts.get(0).name);
        click(dial, R.id.btnHash);
        waitFor(() -> dial.contactAdapter.getItemCount() == 0);
    }

    @Test
    public void keysClickAndVibrateAsSetAndTheCallKeyDialsTheChosenSim() throws InterruptedException {
        CallerSettings settings = new CallerSettings(app);
        settings.setClickSoundEnabled(true);
        settings.setVibrationEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Every media source reports a 50 ms duration, so the click sound can be prepared and
        // played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
        PhotoPhoneDialer_DialActivity dial = dialWithContacts();
        click(dial, R.id.btn7);
        assertTrue(dial.clickSound.isPlaying());
        // With vibration on, a key press vibrates for 400 ms.
        assertEquals(400, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        // The call key first asks which SIM to use. Picking list item 1 dials the typed digit 7
        // and puts slot 1 in both the simSlot extra and com.android.phone.extra.slot.
        click(dial, R.id.btnCall);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(picker.getListView()).performItemClick(1);
        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:7", call.getDataString());
        assertEquals(1, call.getIntExtra("simSlot", -1));
        assertEquals(1, call.getIntExtra("com.android.phone.extra.slot", -1));
    }

    @Test
    public void pickedKeyStyleAndBackgroundShowOnTheDialScreen() {
        PhotoPhoneDialer_ButtonActivity buttons = Robolectric.buildActivity(PhotoPhoneDialer_ButtonActivity.class).setup().get();
        // List position 4 is stored as value_btn 4, which the dial screen shows with the key_5 and
        // call_5 selectors. The background list works the same way: position 5 shows photo6.
        clickItem(buttons.buttonList, 4);
        assertEquals(4, shared.getInt("value_btn", -1));
        PhotoPhoneDialer_DefaultBGActivity backgrounds = Robolectric.buildActivity(PhotoPhoneDialer_DefaultBGActivity.class).setup().get();
        clickItem(backgrounds.backgroundList, 5);
        // Picking a bundled background sets type to background, which the dial screen reads.
        assertEquals("background", shared.getString("type", ""));

        PhotoPhoneDialer_DialActivity dial = Robolectric.buildActivity(PhotoPhoneDialer_DialActivity.class).setup().get();
        assertEquals(R.drawable.key_5_selector, shown(dial.key9Button));
        assertEquals(R.drawable.key_5_selector, shown(dial.starKeyButton));
        assertEquals(R.drawable.call_5_selector, shown(dial.callButton));
        assertEquals(R.drawable.photo6, shown(dial.backgroundView));
    }

    @Test
    public void dialBackgroundFollowsTheStoredType() {
        // With type gallery, the dial screen decodes the background bitmap from the stored path.
        shared.edit().putString("type", "gallery").putString("path", "/sdcard/DCIM/beach.jpg").apply();
        Drawable gallery = Robolectric.buildActivity(PhotoPhoneDialer_DialActivity.class).setup().get().backgroundView.getDrawable();
        assertEquals("/sdcard/DCIM/beach.jpg", shadowOf(((BitmapDrawable) gallery).getBitmap()).getCreatedFromPath());
        // An unrecognised type falls back to photo1. No key style is stored in this test, so the
        // keys use key_1_selector.
        shared.edit().putString("type", "other").apply();
        PhotoPhoneDialer_DialActivity dial = Robolectric.buildActivity(PhotoPhoneDialer_DialActivity.class).setup().get();
        assertEquals(R.drawable.photo1, shown(dial.backgroundView));
        assertEquals(R.drawable.key_1_selector, shown(dial.key1Button));
    }

    @Test
    public void settingsSwitchesPersist() {
        PhotoPhoneDialer_SettingActivity screen = Robolectric.buildActivity(PhotoPhoneDialer_SettingActivity.class).setup().get();
        ((SwitchCompat) screen.findViewById(R.id.switchOnOff)).setChecked(true);
        assertEquals("On", ShadowToast.getTextOfLatestToast());
        ((SwitchCompat) screen.findViewById(R.id.vswitchOnOff)).setChecked(true);
        CallerSettings settings = new CallerSettings(app);
        assertTrue(settings.isClickSoundEnabled());
        assertTrue(settings.isVibrationEnabled());
        // A fresh screen sets its switches from the stored settings.
        screen = Robolectric.buildActivity(PhotoPhoneDialer_SettingActivity.class).setup().get();
        assertTrue(((SwitchCompat) screen.findViewById(R.id.vswitchOnOff)).isChecked());
        ((SwitchCompat) screen.findViewById(R.id.switchOnOff)).setChecked(false);
        // The settings object built before the change still reports false, so CallerSettings reads
        // the stored value on each call.
        assertFalse(settings.isClickSoundEnabled());
    }
}
