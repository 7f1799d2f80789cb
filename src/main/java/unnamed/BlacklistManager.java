/*
 * Callers open() before any query and close() afterwards. blockNumber and unblockNumber change the
 * table and the system list together, and syncBlocking rewrites the system list from the whole
 * table according to blockingEnabled, which starts false in every new manager.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BlockedNumberContract;

/**
 * The blacklist: one row per blocked number (_id, PhoneNumber, Name) in a SQLite database, and
 * the system BlockedNumberContract list kept in step with it.
 */
public class BlacklistManager {
    public static final String TABLE = "blacklist";
    public final Context context;
    public final SQLiteOpenHelper helper;
    /**
     * Null until open() runs; every query method needs it set.
     */
    public SQLiteDatabase database;
    /**
     * Only enableBlocking sets this and nothing clears it, so a manager that never enabled it
     * removes numbers in syncBlocking.
     */
    public boolean blockingEnabled = false;

    public BlacklistManager(Context context) {
        this.context = context;
        // Version 1; onUpgrade does nothing, so raising the version would keep the existing table
        // unchanged.
        this.helper = new SQLiteOpenHelper(context, "blacklist.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // UNIQUE makes a second block of the same number a no-op.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, PhoneNumber TEXT NOT NULL UNIQUE, Name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor getAllNumbers() {
        // AUTOINCREMENT ids only grow, so rows come back in the order they were added.
        return database.query(TABLE, null, null, null, null, null, "_id");
    }

    /**
     * Returns the new row id, or -1 when the number is already blocked. A new row goes on the
     * system list at once while the blocking switch is on.
     */
    public long blockNumber(String number, String name) {
        ContentValues values = new ContentValues();
        values.put("PhoneNumber", number);
        values.put("Name", name);
        long id = database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // The switch is read from its own preference file and counts as on when never set, so on a
        // fresh install every new number also goes to the system list.
        if (id > 0 && context.getSharedPreferences("com.example.android.eb.BLACKLIST_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getBoolean("com.example.android.eb.KEY_BLACKLIST_ONOFF", true)) {
            addToSystem(number);
        }
        return id;
    }

    /**
     * Deletes the row and takes the number off the system list too.
     */
    public boolean unblockNumber(int id, String number) {
        // The system entry is removed even when no row matched, keyed by the number the caller
        // passes rather than one read from the row.
        boolean deleted = database.delete(TABLE, "_id=?", new String[]{String.valueOf(id)}) > 0;
        removeFromSystem(number);
        return deleted;
    }

    public void enableBlocking() {
        blockingEnabled = true;
    }

    /**
     * Pushes every number into the system list while blocking is enabled, else takes them off.
     */
    public void syncBlocking() {
        // Walks the table, not the system list, so system entries whose numbers are not in the
        // table are left alone.
        Cursor c = getAllNumbers();
        while (c.moveToNext()) {
            String number = c.getString(c.getColumnIndexOrThrow("PhoneNumber"));
            if (blockingEnabled) {
                addToSystem(number);
            } else {
                removeFromSystem(number);
            }
        }
        c.close();
    }

    public void addToSystem(String number) {
        ContentValues cv = new ContentValues();
        cv.put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
        try {
            // Only the default dialer or SMS app may write the system list.
            context.getContentResolver().insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, cv);
        } catch (Exception ignored) {
        }
    }

    public void removeFromSystem(String number) {
        // Any failure is swallowed, as in addToSystem, so callers get no signal of whether the
        // system list changed.
        try {
            context.getContentResolver().delete(BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                    BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER + "=?", new String[]{number});
        } catch (Exception ignored) {
        }
    }
}
