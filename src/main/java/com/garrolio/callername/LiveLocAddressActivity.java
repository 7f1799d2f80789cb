/*
 * Builds the screen in code as one TextView holding the live location string and sets it as the
 * entire content.
 */
package com.garrolio.callername;

import android.os.Bundle;
import android.widget.TextView;

import unnamed.BaseActivity;

/**
 * The live location screen, opened from the location dashboard. It shows its title.
 */
public class LiveLocAddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity adds no layout here, since getLayoutResId stays 0.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.loc_live_location);
        setContentView(title);
    }
}
