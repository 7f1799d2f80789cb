/*
 * Binds each DialpadItem's drawable into an image cell and records the tapped index in shared
 * preferences, where another screen reads it. The adapter keeps no selection of its own and does
 * not redraw when a cell is tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.R;

import java.util.List;

/**
 * Grid of the key styles. A tap stores the style's index as "value_btn" in "sharedPrefs", where
 * the dial screen reads it (index n shows key_(n+1)_selector).
 */
public class DialpadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Kept as the caller's list object, so changes to that list appear after a notify.
     */
    public List<DialpadItem> items;

    public DialpadAdapter(Context context, List<DialpadItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.callerscreen_item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items.get(position).drawable);
        holder.itemView.setOnClickListener(v -> {
            // Stores the position, not the drawable id, so the order of items must match the
            // key_(n+1)_selector numbering; e.g. tapping the third cell stores 2.
            context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit().putInt("value_btn", holder.getAdapterPosition()).apply();
            Toast.makeText(context, "Button Selected", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
