/*
 * Makes one TextView in code showing the traffic finder string and sets it as the screen's sole
 * content view.
 */
package com.garrolio.callername.activity.TrafficFinderWork;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The traffic finder screen, opened from the home and the hubs while GPS is on.
 * It shows its title.
 */
public class TrafficFinderClass extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With getLayoutResId left at 0, BaseActivity sets no layout, so the view below is the
        // only content.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_traffic_finder);
        setContentView(title);
    }
}
