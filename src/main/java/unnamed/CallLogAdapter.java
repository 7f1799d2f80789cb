/*
 * Reuses BlacklistAdapter for the blocked-calls log by pointing it at the log's "number" and
 * "name" columns and at BlacklistCallsLog.selectedIds.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.garrolio.callername.eb.BlacklistCallsLog;

public class CallLogAdapter extends BlacklistAdapter {

    public CallLogAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        numberColumn = "number";
        nameColumn = "name";
        selected = BlacklistCallsLog.selectedIds;
    }
}
