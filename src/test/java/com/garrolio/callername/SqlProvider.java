/*
 * Provides a ContentProvider double backed by one in-memory SQLite database, held in the static db
 * field. install must run first: it makes the database, runs the CREATE statements and registers
 * this provider under each authority. After that, every authority reads and writes the same
 * tables. Each call uses the URI's first path segment as the table name. count reads a table
 * directly.
 */
package com.garrolio.callername;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test double for the system providers (call log, SMS, contacts, blocked numbers): one in-memory
 * SQLite table per first path segment, queried the way the platform providers wrap a selection.
 */
public class SqlProvider extends ContentProvider {
    /**
     * Replaced on every install and shared by all registered instances; it is null until install
     * runs.
     */
    public static SQLiteDatabase db;

    /** Registers the authorities over a fresh database made with the given CREATE statements. */
    public static void install(String[] authorities, String... createTables) {
        // A null path gives an in-memory database, so each install starts empty.
        db = SQLiteDatabase.create(null);
        for (String sql : createTables) {
            db.execSQL(sql);
        }
        for (String authority : authorities) {
            Robolectric.buildContentProvider(SqlProvider.class).create(authority);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Only the first segment picks the table, so a URI ending /calls/7 still queries all of
        // calls under the selection.
        builder.setTables(uri.getPathSegments().get(0));
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, and that -1 becomes the appended id.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // A URI with an id segment, such as .../calls/5, deletes only the row with _id 5 and
        // ignores the caller's selection.
        if (uri.getPathSegments().size() > 1) {
            return db.delete(uri.getPathSegments().get(0), "_id=?", new String[]{uri.getLastPathSegment()});
        }
        return db.delete(uri.getPathSegments().get(0), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(uri.getPathSegments().get(0), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public static int count(String table) {
        // Counts rows straight from the database, not through the provider, and gives 0 for an
        // empty table.
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }
}
