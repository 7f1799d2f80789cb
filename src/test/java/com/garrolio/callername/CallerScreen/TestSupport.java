package com.garrolio.callername.CallerScreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for work on other threads, and a content provider that answers fixed rows. */
public class TestSupport {

    /** Runs the main looper until the condition holds (work of other threads posts to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Serves rows under authority: paths starting with a key get that key's cursor. */
    public static Rows provide(String authority) {
        return Robolectric.setupContentProvider(Rows.class, authority);
    }

    public static class Rows extends ContentProvider {
        public final java.util.Map<String, MatrixCursor> cursors = new java.util.HashMap<>();

        public Rows add(String path, String[] columns, Object[]... rows) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            cursors.put(path, cursor);
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            for (String path : cursors.keySet()) {
                if (uri.getPath().startsWith(path)) {
                    MatrixCursor all = cursors.get(path);
                    MatrixCursor rows = new MatrixCursor(all.getColumnNames());
                    // "contact_id = ?" keeps the rows of that contact (first column)
                    for (all.moveToPosition(-1); all.moveToNext(); ) {
                        if (args == null || args[0].equals(all.getString(0))) {
                            Object[] row = new Object[all.getColumnCount()];
                            for (int c = 0; c < row.length; c++) {
                                row[c] = all.getString(c);
                            }
                            rows.addRow(row);
                        }
                    }
                    return rows;
                }
            }
            return null;
        }

        @Override
        public boolean onCreate() {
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
