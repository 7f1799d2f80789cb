/*
 * Inflates the row layout only when no recycled row is offered, then fills the icon and title from
 * the DrawerItem at that position. The layout must contain imageViewIcon and textViewName.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolio.callername.R;

/**
 * The home drawer's rows (the given row layout): each entry's icon and title.
 */
public class DrawerItemAdapter extends ArrayAdapter<DrawerItem> {
    /**
     * Stored so that getView can inflate the same layout the superclass was given.
     */
    public int layoutResourceId;

    public DrawerItemAdapter(Context context, int layoutResourceId, DrawerItem[] items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView skips inflation. Both views are set on every call, so no stale data
        // carries over from a recycled row.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        DrawerItem item = getItem(position);
        // Icon 0 (the header) clears the image.
        ((ImageView) row.findViewById(R.id.imageViewIcon)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.textViewName)).setText(item.name);
        return row;
    }
}
