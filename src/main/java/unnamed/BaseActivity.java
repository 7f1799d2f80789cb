/*
 * onCreate calls getLayoutResId twice, so an override must return the same id each time; a
 * non-zero id is set before initViews runs, letting initViews find that layout's views.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen that returns a layout from getLayoutResId gets it set and
 * then initViews called; the others (0) set their own content, so they may still request window
 * features after super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            initViews();
        }
    }

    public int getLayoutResId() {
        return 0;
    }

    /**
     * Empty hook; runs only after a layout was set.
     */
    public void initViews() {
    }
}
