/*
 * Fills a code-built TextView with the number locator string and sets that view as the screen's
 * only content.
 */
package com.garrolio.callername.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

/**
 * The number locator screen, opened from the location dashboard and the number locator hub.
 * It shows its title.
 */
public class ActivityNumberLocaker extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity leaves the content empty here since getLayoutResId returns 0, so nothing
        // gets replaced.
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.loc_number_locator);
        setContentView(title);
    }
}
