/*
 * Creates a TextView in code with the GPS time string and installs it as the activity's whole
 * content.
 */
package com.garrolio.callername.livelocation.clock;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The GPS time screen, opened from the location dashboard. It shows its title.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Since getLayoutResId stays 0, BaseActivity does not set content.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.loc_gps_time);
        setContentView(title);
    }
}
