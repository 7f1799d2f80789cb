/*
 * Robolectric tests for MainActivity, the blacklist screen. Before each test, AsyncTask work is
 * made to run inline, and SqlProvider is installed for the system blocked-number and contacts
 * authorities, so that numbers pushed to the system list land in a table the test can count. block
 * seeds the app's own blacklist before start builds the activity, because the list is read at
 * creation. PREFS and ONOFF name the preference file and key in which the switch's state is
 * checked.
 */
package com.garrolio.callername.eb;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.view.ActionMode;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.garrolio.callername.R;
import com.garrolio.callername.SqlProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.database.Cursor;
import android.content.DialogInterface;

import unnamed.BlacklistManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These must match the names MainActivity uses, since the stored switch is read back through
     * them.
     */
    static final String PREFS = "com.example.android.eb.BLACKLIST_SHARED_PREFERENCES";
    static final String ONOFF = "com.example.android.eb.KEY_BLACKLIST_ONOFF";

    @Before
    public void setUp() {
        // Runnable::run executes AsyncTask work on the calling thread, so its results are in place
        // once the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // UNIQUE ON CONFLICT REPLACE keeps one row per number in the system list, even if the same
        // number is pushed twice.
        SqlProvider.install(new String[]{BlockedNumberContract.AUTHORITY, ContactsContract.AUTHORITY},
                "CREATE TABLE blocked (_id INTEGER PRIMARY KEY, original_number TEXT UNIQUE ON CONFLICT REPLACE)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY, data1 TEXT, display_name TEXT)");
    }

    /**
     * Each number is stored with the name "name " plus the number. The manager is closed before
     * the activity opens its own.
     */
    static void block(String... numbers) {
        BlacklistManager manager = new BlacklistManager(RuntimeEnvironment.getApplication());
        manager.open();
        for (String number : numbers) {
            manager.blockNumber(number, "name " + number);
        }
        manager.close();
    }

    /**
     * Idling after setup lets work posted during creation finish before the test looks at the
     * screen.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * The shadow records permission requests but never answers them. This grants storage access,
     * then delivers the callback by hand with the given code.
     */
    static void grant(Activity activity, int requestCode) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void longPressSelectsAndDeleteUnblocksThem() {
        block("111", "222", "333");
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.blacklistListView);
        assertEquals(3, list.getAdapter().getCount());

        // Rows 0 and 2 ("111" and "333") are checked. The list's action mode is then reached by
        // reflection, and its delete item is triggered.
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.action_mode_delete, 0);
        shadowOf(getMainLooper()).idle();

        assertEquals(activity.getString(R.string.unblocked), ShadowToast.getTextOfLatestToast());
        // Only "222" must remain, both in the adapter and in the database.
        assertEquals(1, list.getAdapter().getCount());
        Cursor left = activity.blacklistDb.getAllNumbers();
        left.moveToFirst();
        assertEquals("222", left.getString(left.getColumnIndexOrThrow("PhoneNumber")));
        // The static selectedPositions set must be empty after the delete.
        assertTrue(MainActivity.selectedPositions.isEmpty());
    }

    @Test
    public void pickedContactIsBlocked() {
        // The contact row has _id 7; the picked URI ends in "7" and arrives under request code 3.
        SqlProvider.db.execSQL("INSERT INTO data VALUES (7, '555 01', 'Carol')");
        MainActivity activity = start();
        activity.onActivityResult(3, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));

        assertEquals("Carol " + activity.getString(R.string.blocked), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.blacklistListView.getAdapter().getCount());
        // Picking the same contact again must give the "already blocked" toast.
        activity.onActivityResult(3, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")));
        assertEquals("Carol " + activity.getString(R.string.is_already_blocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchPushesNumbersToTheSystemListAndStoresTheChoice() {
        block("111", "222");
        MainActivity activity = start();
        // A first start counts as on: every number is in the system list.
        assertEquals(2, SqlProvider.count("blocked"));

        ((SwitchCompat) activity.findViewById(R.id.switchBlacklist)).setChecked(false);
        // Turning the switch off must empty the system list, store false under ONOFF, and show the
        // blocking_is_off toast.
        shadowOf(getMainLooper()).idle();
        assertEquals(0, SqlProvider.count("blocked"));
        assertFalse(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ONOFF, true));
        assertEquals(activity.getString(R.string.blocking_is_off), ShadowToast.getTextOfLatestToast());

        ((SwitchCompat) activity.findViewById(R.id.switchBlacklist)).setChecked(true);
        shadowOf(getMainLooper()).idle();
        // At least 2 rows must be back, so both seeded numbers are in the system list again.
        assertTrue(SqlProvider.count("blocked") >= 2);
        assertTrue(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ONOFF, false));
    }

    /** The system list as it answers an app that is not the default dialer. */
    public static class Refusing extends SqlProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert throws, so any number pushed to the system list fails.
            throw new SecurityException();
        }
    }

    @Test
    public void aRefusedSwitchIsReportedAndNotStored() {
        block("111");
        // The switch starts as stored off, so turning it on triggers a push.
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(ONOFF, false).commit();
        MainActivity activity = start();
        // Registers Refusing under the blocked-number authority after start, so the push made when
        // the switch is turned on meets the throwing insert.
        Robolectric.buildContentProvider(Refusing.class).create(BlockedNumberContract.AUTHORITY);
        ((SwitchCompat) activity.findViewById(R.id.switchBlacklist)).setChecked(true);
        shadowOf(getMainLooper()).idle();
        // After the failure, ONOFF must still be false and the something_went_wrong toast shown.
        assertFalse(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ONOFF, true));
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupFromTheMenuThenRestoreBringsTheListBack() {
        // Storage is marked as mounted so the backup can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        block("111", "222");
        MainActivity activity = start();

        // The backup item must request code 4. Once it is granted, a dialog must be showing.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_menu_backup));
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(activity, 4);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Unblocking "111" (row id 1) leaves one number, so the later count of 2 shows that the
        // restore brought it back.
        activity.blacklistDb.unblockNumber(1, "111");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_menu_restore));
        // The restore item must request code 5. Confirming its dialog must toast "restored" and
        // reload the list.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(activity, 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(activity.getString(R.string.restored), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.blacklistListView.getAdapter().getCount());
    }

    @Test
    public void restoreWithoutBackupSaysSo() {
        MainActivity activity = start();
        // The grant callback for code 5 alone still shows a dialog, and with nothing saved
        // hasBackup must be false.
        grant(activity, 5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.backupHelper.hasBackup());
    }

    @Test
    public void optionsMenuAndShortcuts() {
        MainActivity activity = start();
        // The default-dialer prompt is up at start; Continue asks for the dialer role.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Continue must call startActivityForResult with the role request action.
        assertEquals("android.app.role.action.REQUEST_ROLE", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // Three dynamic shortcuts must already be published once start has returned.
        assertEquals(3, activity.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_menu_rate_the_app));
        assertEquals(RateDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Remove ads must open a market: URI; rate and schedule open their own activities.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_menu_remove_ads));
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.option_menu_schedule));
        assertEquals(ScheduleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
