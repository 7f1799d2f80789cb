/*
 * Shows the drawables in wallpapers, one per cell. It uses the image-item layout shared with the
 * other grids, and the item view itself is the ImageView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.CallerScreen.PreviewActivityNew;
import com.garrolio.callername.R;

/**
 * Grid of the bundled caller wallpapers. A tap opens the preview with the drawable as "ImageInt".
 */
public class DialerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and shared by all instances; its order sets both the grid order and the drawable id
     * that each tap sends.
     */
    public static int[] wallpapers = {R.drawable.wallpaper1, R.drawable.wallpaper2, R.drawable.wallpaper3, R.drawable.wallpaper4};
    public Context context;

    public DialerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.callerscreen_item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(wallpapers[position]);
        // Reads holder.getAdapterPosition() when the tap happens rather than using the bound
        // position, so a recycled holder sends the drawable it shows now.
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(context, PreviewActivityNew.class).putExtra("ImageInt", wallpapers[holder.getAdapterPosition()])));
    }

    @Override
    public int getItemCount() {
        return wallpapers.length;
    }
}
