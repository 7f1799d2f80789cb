/*
 * Reuses BlacklistAdapter for SMS rows: it points numberColumn and nameColumn at the address and
 * body columns, and makes selected the same set object as BlacklistSmsLog.selectedIds.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.garrolio.callername.eb.BlacklistSmsLog;

public class SmsLogAdapter extends BlacklistAdapter {

    public SmsLogAdapter(Context context, Cursor cursor) {
        super(context, cursor);
        numberColumn = "address";
        nameColumn = "body";
        selected = BlacklistSmsLog.selectedIds;
    }
}
