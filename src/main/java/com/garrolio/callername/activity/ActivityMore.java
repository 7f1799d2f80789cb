/*
 * Shows the more-apps string in a single TextView made in code, which becomes the whole content
 * view.
 */
package com.garrolio.callername.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The more-apps screen, opened from the home drawer.
 * It shows its title.
 */
public class ActivityMore extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first; with getLayoutResId at 0 it sets no content.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_more_apps);
        setContentView(title);
    }
}
