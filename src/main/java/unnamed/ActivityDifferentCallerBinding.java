/*
 * The constructor looks up four views by id, so it must run after the activity has set its layout
 * as content.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.R;

/**
 * The views of R.layout.activity_different_caller, one field per id.
 */
public class ActivityDifferentCallerBinding {
    public View loadingView;
    public RecyclerView recyclerView;
    public SwitchCompat differentCallerSwitch;
    public RelativeLayout bannerContainer;

    public ActivityDifferentCallerBinding(Activity activity) {
        // findViewById returns null for an id not in the current content, so a field built too
        // early stays null.
        loadingView = activity.findViewById(R.id.loadingView);
        recyclerView = activity.findViewById(R.id.recyclerView);
        differentCallerSwitch = activity.findViewById(R.id.differentCallerSwitch);
        bannerContainer = activity.findViewById(R.id.bannerContainer);
    }
}
