/*
 * Chooses the binding class by layout id. Only activity_different_caller gets
 * ActivityDifferentCallerBinding; any other id gets PreviewActivityBinding, so a new layout needs
 * its own branch.
 */
package unnamed;

import android.app.Activity;

import com.garrolio.callername.R;

/**
 * Sets an activity's layout and returns its binding, as the data-binding compiler's
 * DataBindingUtil would; no such compiler runs here, so the bindings are written by hand.
 */
public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        if (layoutId == R.layout.activity_different_caller) {
            return (T) new ActivityDifferentCallerBinding(activity);
        }
        return (T) new PreviewActivityBinding(activity);
    }
}
