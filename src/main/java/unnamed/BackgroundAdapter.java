/*
 * Each row inflates callerscreen_item_image and is cast straight to ImageView, so that layout's
 * root must be an ImageView; binding sets the item's drawable and a click listener that saves the
 * choice.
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
 * Grid of the built-in dial backgrounds. A tap stores "type"="background" and the photo's index
 * as "value_bg" in "sharedPrefs", where the dial screen reads them.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<BackgroundItem> items;

    public BackgroundAdapter(Context context, List<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass because RecyclerView.ViewHolder is abstract; no view lookups
        // are cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.callerscreen_item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items.get(position).drawable);
        // The listener reads getAdapterPosition at click time rather than the bound position, so a
        // moved row saves its current index; it returns -1 if the item was removed before the
        // click lands.
        holder.itemView.setOnClickListener(v -> {
            context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE).edit()
                    .putString("type", "background").putInt("value_bg", holder.getAdapterPosition()).apply();
            Toast.makeText(context, "Background Selected", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
