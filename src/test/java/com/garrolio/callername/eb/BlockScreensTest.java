/*
 * Robolectric tests for the blocking screens. Before each test, SqlProvider is installed for the
 * call log, SMS and contacts authorities with small in-memory tables, so the screens query rows
 * the test writes through SqlProvider.db. The result of each screen is read back through
 * BlacklistManager.getAllNumbers. The FAB test checks that permission request codes 1 to 3 are
 * used and that onRequestPermissionsResult carries on with the same action once access is granted.
 */
package com.garrolio.callername.eb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.garrolio.callername.R;
import com.garrolio.callername.SqlProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.database.Cursor;
import android.widget.EditText;

import unnamed.BlacklistManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blocking by hand, from the call log and from SMS senders, and the FAB menu that opens them. */
@RunWith(RobolectricTestRunner.class)
public class BlockScreensTest {

    @Before
    public void setUp() {
        // Every authority in the array is served by SqlProvider. The tables hold only the columns
        // these tests insert or the screens are expected to read.
        SqlProvider.install(new String[]{"call_log", "sms", ContactsContract.AUTHORITY},
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, type INTEGER, date INTEGER)",
                "CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, date INTEGER, body TEXT, type INTEGER)",
                "CREATE TABLE phone_lookup (display_name TEXT)");
        // All three read permissions are granted up front so the lists load. The FAB test revokes
        // two of them to force the requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Opens a new BlacklistManager over the application context and returns a cursor over every
     * blocked row. The columns read are "PhoneNumber" and "Name".
     */
    static Cursor blacklist() {
        BlacklistManager manager = new BlacklistManager(RuntimeEnvironment.getApplication());
        manager.open();
        return manager.getAllNumbers();
    }

    @Test
    public void blockByHand() {
        BlacklistAdd add = Robolectric.buildActivity(BlacklistAdd.class).setup().get();
        EditText number = add.findViewById(R.id.blacklistInputNumber);
        // The first insert is tried with the number field still empty.
        add.findViewById(R.id.btnBlacklistInputInsert).performClick();
        // An empty number shakes the field and keeps the dialog open.
        assertNotNull(number.getAnimation());
        assertTrue(!add.isFinishing());

        // The name is set to "Spam", yet the toast is built from the number: "0800 " followed by
        // the blocked string.
        number.setText("0800");
        ((EditText) add.findViewById(R.id.blacklistInputNumberName)).setText("Spam");
        add.findViewById(R.id.btnBlacklistInputInsert).performClick();
        assertEquals("0800 " + add.getString(R.string.blocked), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // A second BlacklistAdd with the same number must toast "already blocked" and return
        // RESULT_CANCELED, so a duplicate is refused rather than inserted again.
        BlacklistAdd again = Robolectric.buildActivity(BlacklistAdd.class).setup().get();
        ((EditText) again.findViewById(R.id.blacklistInputNumber)).setText("0800");
        again.findViewById(R.id.btnBlacklistInputInsert).performClick();
        assertEquals("0800 " + again.getString(R.string.is_already_blocked), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void callLogListsUnblockedNumbersAndBlocksTheSelection() {
        // 333 is blocked beforehand and must be left out of the list, which leaves 2 rows. It also
        // has the newest date (3), so Bob (date 2) moves up to row 0.
        SqlProvider.db.execSQL("INSERT INTO calls (number, name, date) VALUES ('111', 'Ann', 1), ('222', 'Bob', 2), ('333', NULL, 3)");
        BlacklistManager manager = new BlacklistManager(RuntimeEnvironment.getApplication());
        manager.open();
        manager.blockNumber("333", "");

        BlacklistCallsLog log = Robolectric.buildActivity(BlacklistCallsLog.class).setup().get();
        ListView list = log.findViewById(R.id.callsLogListView);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: row 0 is Bob.
        shadowOf(list).performItemClick(0);
        // The FAB blocks the checked rows and must set RESULT_OK.
        log.findViewById(R.id.callsFab).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(log).getResultCode());
        Cursor c = blacklist();
        // The blacklist now holds 333 and 222. The test expects the row it just added, 222 with
        // the call-log name Bob, to come last.
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals("222", c.getString(c.getColumnIndexOrThrow("PhoneNumber")));
        assertEquals("Bob", c.getString(c.getColumnIndexOrThrow("Name")));
    }

    @Test
    public void smsSendersAreListedOnceAndBlockedWithTheirContactName() {
        // 444 sends two messages and 555 one. Senders are expected once each, so the list holds 2
        // rows.
        SqlProvider.db.execSQL("INSERT INTO inbox (address, date, body, type) VALUES ('444', 1, 'hi', 1), ('444', 2, 'again', 1), ('555', 3, 'x', 1)");
        // phone_lookup holds one row, Dan, with no number column, so any lookup yields Dan
        // whatever the sender.
        SqlProvider.db.execSQL("INSERT INTO phone_lookup VALUES ('Dan')");

        BlacklistSmsLog log = Robolectric.buildActivity(BlacklistSmsLog.class).setup().get();
        ListView list = log.findViewById(R.id.smsLogListView);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 must be 444, so 555, with the later date 3, is listed first.
        shadowOf(list).performItemClick(1);
        log.findViewById(R.id.smsFab).performClick();

        Cursor c = blacklist();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("444", c.getString(c.getColumnIndexOrThrow("PhoneNumber")));
        assertEquals("Dan", c.getString(c.getColumnIndexOrThrow("Name")));
    }

    @Test
    public void fabMenuAsksForThePermissionThenOpensEachPicker() {
        // Denying the call log and contacts permissions makes fab1 and fab3 ask for them before
        // doing anything.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(getMainLooper()).idle();

        // fab1 must request code 1. Queued launches are cleared so the next intent comes only from
        // the grant callback.
        main.findViewById(R.id.fab1).performClick();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main).clearNextStartedActivities();
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CALL_LOG}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(BlacklistCallsLog.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The main fab is tapped before fab3, reaching the sub-button through the menu as in use.
        main.findViewById(R.id.fab).performClick();
        main.findViewById(R.id.fab3).performClick();
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main).clearNextStartedActivities();
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting contacts access under code 2 must open a picker with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.fab4).performClick();
        assertEquals(3, shadowOf(main).getLastRequestedPermission().requestCode);
        // Code 3 with a denied entry must show the permission toast even though the permissions
        // array is empty, so one denied result in grantResults is enough.
        main.onRequestPermissionsResult(3, new String[0], new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.you_have_disabled_a_required_permission), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.fab).performClick();
        // fab2 opens BlacklistAdd directly, with no permission step.
        main.findViewById(R.id.fab2).performClick();
        assertEquals(BlacklistAdd.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
