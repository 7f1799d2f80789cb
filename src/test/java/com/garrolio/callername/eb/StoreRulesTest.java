/*
 * Each test starts from an empty system "blocked" table installed through SqlProvider and an
 * opened BlacklistManager. The manager keeps the app's own list, read back through getAllNumbers
 * with PhoneNumber and Name columns. It copies numbers into the system table while the blacklist
 * switch is on. BackupHelper is tried with external storage removed and then mounted.
 * ScheduleSettings is driven by writing its preference keys, built from KEY, straight into its
 * prefs.
 */
package com.garrolio.callername.eb;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.BlockedNumberContract;

import com.garrolio.callername.SqlProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Calendar;

import unnamed.BackupHelper;
import unnamed.BlacklistManager;
import unnamed.ScheduleSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the call blocker rests on: the blacklist store, its backup, the schedule. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    static final String KEY = "com.example.android.eb.KEY_SCHEDULE_";
    Context context = RuntimeEnvironment.getApplication();
    BlacklistManager manager = new BlacklistManager(context);

    @Before
    public void setUp() {
        SqlProvider.install(new String[]{BlockedNumberContract.AUTHORITY},
                "CREATE TABLE blocked (_id INTEGER PRIMARY KEY, original_number TEXT UNIQUE ON CONFLICT REPLACE)");
        manager.open();
    }

    /**
     * Turns each row of the app's list into number=name and joins the pairs with spaces, closing
     * the cursor; rows (111, Ann) and (222, Bob) give "111=Ann 222=Bob".
     */
    static String numbers(Cursor c) {
        StringBuilder all = new StringBuilder();
        while (c.moveToNext()) {
            all.append(c.getString(c.getColumnIndexOrThrow("PhoneNumber"))).append('=').append(c.getString(c.getColumnIndexOrThrow("Name"))).append(' ');
        }
        c.close();
        return all.toString().trim();
    }

    @Test
    public void aNumberIsBlockedOnceAndUnblockRemovesOnlyItsRow() {
        long first = manager.blockNumber("111", "Ann");
        assertTrue(first > 0);
        // While the switch is on (its default) a new number goes on the system list at once.
        assertEquals(1, SqlProvider.count("blocked"));
        // A number already listed is refused with a non-positive id, whatever name comes with it.
        assertTrue(manager.blockNumber("111", "Other") <= 0);
        // Turning the blacklist switch off in its preferences keeps the next number out of the
        // system table.
        context.getSharedPreferences("com.example.android.eb.BLACKLIST_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putBoolean("com.example.android.eb.KEY_BLACKLIST_ONOFF", false).apply();
        manager.blockNumber("222", "Bob");
        assertEquals(1, SqlProvider.count("blocked"));
        manager.enableBlocking();
        // The table's number column is UNIQUE ON CONFLICT REPLACE, so pushing 111 again replaces
        // its row and the count is 2, not 3.
        manager.syncBlocking();
        assertEquals(2, SqlProvider.count("blocked"));

        assertTrue(manager.unblockNumber((int) first, "111"));
        assertEquals("222=Bob", numbers(manager.getAllNumbers()));
        assertEquals(1, SqlProvider.count("blocked"));
        // Once the row is gone, the same call returns false.
        assertFalse(manager.unblockNumber((int) first, "111"));
    }

    @Test
    public void backupThenRestoreRoundTrips() {
        BackupHelper backup = new BackupHelper(context);
        manager.blockNumber("111", "Ann");
        // With storage removed the backup fails and none is reported.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(backup.createBackup());
        assertFalse(backup.hasBackup());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        manager.blockNumber("222", null);
        assertTrue(backup.createBackup());
        manager.blockNumber("333", "New");
        // Row 1 is 111, the first row this test added. This unblock and the add of 333 are both
        // undone by the restore below.
        manager.unblockNumber(1, "111");

        assertTrue(backup.restoreBackup());
        assertEquals("111=Ann 222=", numbers(manager.getAllNumbers()));
    }

    @Test
    public void scheduleTimesAndDays() {
        ScheduleSettings settings = new ScheduleSettings(context);
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(settings.getFromMillis());
        // With no stored hour, the window starts at 22.
        assertEquals(22, from.get(Calendar.HOUR_OF_DAY));

        settings.prefs.edit().putInt(KEY + "FROM_HOUR", 9).putInt(KEY + "FROM_MINUTE", 15)
                .putInt(KEY + "TO_HOUR", 17).putInt(KEY + "TO_MINUTE", 0).putBoolean(KEY + "DAY1", false).apply();
        assertEquals(ScheduleSettings.todayAt(9, 15), settings.getFromMillis());
        // saveSettings keeps the window as it is now, so the FROM_HOUR write after it does not
        // show until clearState. After clearState the read picks up the stored FROM_MINUTE of 15
        // as well, giving 10:15.
        settings.saveSettings();
        settings.prefs.edit().putInt(KEY + "FROM_HOUR", 10).apply();
        // The saved window holds until it is cleared and saved again.
        assertEquals(ScheduleSettings.todayAt(9, 15), settings.getFromMillis());
        settings.clearState();
        assertEquals(ScheduleSettings.todayAt(10, 15), settings.getFromMillis());
        assertEquals(ScheduleSettings.todayAt(17, 0), settings.getToMillis());

        Calendar monday = Calendar.getInstance();
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 12);
        assertTrue(settings.isBlockingTime(monday));
        // Calendar keeps its current minutes, so this is 17:mm, at or after the 17:00 end.
        monday.set(Calendar.HOUR_OF_DAY, 17);
        assertFalse(settings.isBlockingTime(monday));
        Calendar sunday = (Calendar) monday.clone();
        // Sunday is DAY1, which was set false, so even noon is outside.
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        sunday.set(Calendar.HOUR_OF_DAY, 12);
        assertFalse(settings.isBlockingTime(sunday));

        // A window that ends before it starts runs over midnight.
        settings.prefs.edit().putInt(KEY + "FROM_HOUR", 22).putInt(KEY + "TO_HOUR", 6).apply();
        // With from 22:15 and to 6:00, 2 in the morning falls in the part after midnight.
        monday.set(Calendar.HOUR_OF_DAY, 2);
        assertTrue(settings.isBlockingTime(monday));
        monday.set(Calendar.HOUR_OF_DAY, 12);
        assertFalse(settings.isBlockingTime(monday));
    }
}
