/*
 * Shared test helpers. waitFor turns asynchronous screen work into a bounded loop that polls a
 * condition and drains the main looper between checks. provide registers a Rows content provider
 * under an authority. Rows answers queries from fixed tables chosen by path prefix, with a small
 * filter on the first selection argument; its write methods change nothing.
 */
package com.garrolio.callername.CallerScreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for work on other threads, and a content provider that answers fixed rows. */
public class TestSupport {

    /** Runs the main looper until the condition holds (work of other threads posts to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s. Each round idles the main looper, so results
        // that background threads post to it are delivered before the next check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so the assertion fails with "timed out" only when the
        // condition never held.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Serves rows under authority: paths starting with a key get that key's cursor. */
    public static Rows provide(String authority) {
        // Builds a fresh provider registered under authority and returns it, so add calls can be
        // chained.
        return Robolectric.setupContentProvider(Rows.class, authority);
    }

    public static class Rows extends ContentProvider {
        /**
         * Keyed by path prefix; each value holds a header row of column names followed by data
         * rows.
         */
        public final Map<String, Object[][]> tables = new HashMap<>();

        /** The first array names the columns; a query with selection args keeps rows whose first value is args[0]. */
        public Rows add(String path, Object[]... table) {
            // A second add with the same path replaces the earlier table.
            tables.put(path, table);
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // HashMap order is not fixed, so if two keys were prefixes of the same path, which one
            // answers could change between runs.
            for (Map.Entry<String, Object[][]> table : tables.entrySet()) {
                if (uri.getPath().startsWith(table.getKey())) {
                    Object[][] rows = table.getValue();
                    // rows[0] must be a String[] of column names; any other type fails this cast.
                    MatrixCursor cursor = new MatrixCursor((String[]) rows[0]);
                    for (int i = 1; i < rows.length; i++) {
                        // Without selection arguments every row is returned. With them, only rows
                        // whose first value equals args[0]; the selection text, projection and
                        // sort order are ignored.
                        if (args == null || args[0].equals(rows[i][0])) {
                            cursor.addRow(rows[i]);
                        }
                    }
                    return cursor;
                }
            }
            // A path that matches no key gives null instead of an empty cursor.
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
