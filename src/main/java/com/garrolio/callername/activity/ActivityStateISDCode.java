/*
 * Puts the ISD codes string into one TextView built in code and uses it as the entire content.
 */
package com.garrolio.callername.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The ISD code list, opened from the number locator hub.
 * It shows its title.
 */
public class ActivityStateISDCode extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity sets nothing since getLayoutResId is 0 here.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_isd_codes);
        setContentView(title);
    }
}
