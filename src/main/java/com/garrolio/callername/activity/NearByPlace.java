/*
 * Builds a single TextView in code with the nearby places string and sets it as the activity's
 * full content.
 */
package com.garrolio.callername.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The nearby places screen, opened from the home and the hubs while GPS is on.
 * It shows its title.
 */
public class NearByPlace extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity skips setContentView here because getLayoutResId is left at 0.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_nearby_places);
        setContentView(title);
    }
}
