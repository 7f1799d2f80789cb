/*
 * Keeps integer settings as name/value rows in a single-table SQLite database that the helper
 * creates on first open. getInt looks a value up by name and falls back to 0 when no row exists.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The compass screen's int settings, one row (name, value) each in a SQLite database; close()
 * is SQLiteOpenHelper's.
 */
public class SettingsStore extends SQLiteOpenHelper {
    public static final String TABLE = "settings";

    public SettingsStore(Context context) {
        // Version 1 of settings.db. SQLiteOpenHelper calls onCreate the first time the database is
        // opened and does not yet exist.
        super(context, "settings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on name keeps at most one row per setting, so getInt's query matches
        // zero rows or one.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, value INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A setting never stored reads 0, the first choice of each.
     */
    public int getInt(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value"}, "name = ?", new String[]{name}, null, null, null);
        try {
            // With no matching row, moveToFirst returns false and the result is 0; the finally
            // closes the cursor on both paths.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
