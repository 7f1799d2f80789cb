package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolio.callername.R;
import com.garrolio.callername.sdkData.CrossPlatformDatum;

import java.util.List;

/**
 * The grid of promoted apps: each shows its logo and name, and a tap opens its store page.
 */
public class SkipAdapter extends RecyclerView.Adapter<SkipAdapter.ViewHolder> {
    public Context context;
    /**
     * Indexed by adapter position in onBindViewHolder; its size is the item count.
     */
    public List<CrossPlatformDatum> apps;
    // Both callers pass true.
    public boolean showAll;

    public SkipAdapter(Context context, List<CrossPlatformDatum> apps, boolean showAll) {
        this.context = context;
        this.apps = apps;
        this.showAll = showAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.skip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CrossPlatformDatum app = apps.get(position);
        holder.name.setText(app.getAppName());
        // Glide ties the request to context's lifecycle, and a recycled holder's image target gets
        // the new request in place of the previous one.
        Glide.with(context).load(app.getLogo()).into(holder.logo);
        // The lambda captures the app for this position, so a rebound holder gets a new listener
        // with the new package name.
        holder.itemView.setOnClickListener(v -> {
            // As the thank-you screen does: the store listing, or a toast when no app opens it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "unable to find app", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Both child views are looked up once, when the holder is created, so binds don't search the
     * view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.skip_logo);
            name = itemView.findViewById(R.id.skip_name);
        }
    }
}
