/*
 * Creates one TextView in code with the device info string and makes it the whole content view.
 */
package com.garrolio.callername.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The device info screen, opened from the mobile tools hub.
 * It shows its title.
 */
public class ActivityDeviceMain extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets no layout itself, because getLayoutResId keeps its 0 default.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_device_info);
        setContentView(title);
    }
}
