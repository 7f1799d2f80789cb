/*
 * Creates a TextView holding the STD codes string in code and sets it as the activity's whole
 * content.
 */
package com.garrolio.callername.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The STD code list, opened from the number locator hub.
 * It shows its title.
 */
public class ActivitySTDstatepinlist extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set by BaseActivity, as getLayoutResId returns 0.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_std_codes);
        setContentView(title);
    }
}
