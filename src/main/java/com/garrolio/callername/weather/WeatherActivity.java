/*
 * Builds one TextView in code holding the live weather string and sets it as the activity's full
 * content.
 */
package com.garrolio.callername.weather;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The live weather screen, opened from the location dashboard. It shows its title.
 */
public class WeatherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity sets no layout, because getLayoutResId keeps returning 0.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.loc_live_weather);
        setContentView(title);
    }
}
