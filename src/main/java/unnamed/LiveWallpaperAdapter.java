/*
 * Loads each wallpaper's thumbnail URL into its cell with Glide, and on tap opens
 * PreviewActivityNew with the theme image URL. The list is shared with the screen that fills it,
 * so that screen calls refreshItems() after changing it. The active flag starts false, so taps do
 * nothing until setActive(true) is called.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolio.callername.CallerScreen.PreviewActivityNew;
import com.garrolio.callername.R;

import java.util.ArrayList;

/**
 * Grid of the live wallpapers' thumbnails. While active, a tap opens the preview of the
 * wallpaper's theme image ("ImageUrl").
 */
public class LiveWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<LiveWallpaper> wallpapers;
    public boolean active;

    public LiveWallpaperAdapter(Context context, ArrayList<LiveWallpaper> wallpapers) {
        this.context = context;
        // Kept as the same list object, not a copy, which is what lets in-place filling show up
        // after a refresh.
        this.wallpapers = wallpapers;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    // The list is filled in place by the screen; this shows what it holds now.
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.callerscreen_item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(wallpapers.get(position).thumbnail).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(v -> {
            if (active) {
                // Reads the item at the holder's current position, so a tap after a refresh opens
                // the wallpaper the cell now shows.
                context.startActivity(new Intent(context, PreviewActivityNew.class)
                        .putExtra("ImageUrl", wallpapers.get(holder.getAdapterPosition()).themeImage));
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }
}
