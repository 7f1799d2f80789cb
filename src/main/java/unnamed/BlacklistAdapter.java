/*
 * Works on a cursor it neither owns nor closes: getView moves it to each position and reads two
 * columns by name, and the highlight compares the position, as a string, against the shared
 * selection list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrolio.callername.R;
import com.garrolio.callername.eb.MainActivity;

import java.util.List;

/**
 * Rows of a cursor as number and name, the selected positions highlighted. The call-log and SMS
 * adapters differ only in their columns and selection list.
 */
public class BlacklistAdapter extends BaseAdapter {
    public final Context context;
    public final Cursor cursor;
    public String numberColumn = "PhoneNumber";
    public String nameColumn = "Name";
    /**
     * The field refers to MainActivity's list itself, so changes there show on the next getView;
     * entries are positions written as strings, such as "3".
     */
    public List<String> selected = MainActivity.selectedPositions;

    public BlacklistAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    @Override
    public int getCount() {
        // A closed cursor counts as empty, so the list shows no rows instead of failing.
        return cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // Reads depend on this move; a recycled row is fully rewritten, background included.
        cursor.moveToPosition(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndexOrThrow(numberColumn)));
        ((TextView) row.findViewById(android.R.id.text2)).setText(cursor.getString(cursor.getColumnIndexOrThrow(nameColumn)));
        row.setBackgroundColor(selected.contains(String.valueOf(position)) ? context.getColor(R.color.round_2) : Color.TRANSPARENT);
        return row;
    }
}
