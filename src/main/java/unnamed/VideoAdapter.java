/*
 * Adapts a list of VideoItem to RecyclerView rows inflated from home_video_item. Each bind loads
 * the thumbnail with Glide and sets the overlay text to the name. Binding position 0 also hides
 * that overlay and stores the holder in the static currentHolder, where outside code can reach it.
 * Clicks go to the VideoCallback passed in.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolio.callername.R;

import java.util.ArrayList;

/**
 * The home's strip of videos: each shows its thumbnail under an overlay with its name, and a tap
 * goes to the callback. The first video is shown uncovered; its holder is currentHolder, whose
 * overlay the home shows again once the strip scrolls past it.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * Static, so it outlives the adapter; only a bind of position 0 updates it, so after a recycle
     * it still names the holder last bound to position 0.
     */
    public static ViewHolder currentHolder;
    public Context context;
    public VideoCallback callback;
    public ArrayList<VideoItem> videos;

    public VideoAdapter(Context context, VideoCallback callback, ArrayList<VideoItem> videos) {
        this.context = context;
        this.callback = callback;
        this.videos = videos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem video = videos.get(position);
        Glide.with(context).load(video.thumbnail).into(holder.thumbnail);
        holder.overlayView.setText(video.name);
        // Set on every bind in both directions because holders are recycled: a holder that showed
        // position 0 and is rebound to position 3 must get its overlay back.
        holder.overlayView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (position == 0) {
            currentHolder = holder;
        }
        // The listener captures the item bound now, so a recycled holder's tap reports its new
        // video.
        holder.itemView.setOnClickListener(v -> callback.onVideoClick(context, video));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView overlayView;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.videoThumbnail);
            overlayView = itemView.findViewById(R.id.videoOverlay);
        }
    }
}
