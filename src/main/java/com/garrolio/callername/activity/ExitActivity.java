/*
 * Lists all promoted apps from ThemeData.allApps in a three-column grid, with a home button
 * leading to ActivityAllOption. Back does not close the screen; it opens a full-screen confirm
 * dialog that carries a native ad.
 */
package com.garrolio.callername.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import unnamed.BaseActivity;
import unnamed.SkipAdapter;
import unnamed.ThemeData;

public class ExitActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public SkipAdapter exitAdapter;
    public ImageView homeButton;

    @Override
    public void onBackPressed() {
        // A new dialog is built on each back press. Yes goes to ActivityThankYou, no only
        // dismisses, and rate returns to ActivityAllOption the same way as the home button.
        Dialog skipDialog = new Dialog(this, R.style.fulldialog);
        skipDialog.setContentView(R.layout.skip_dialog);

        RelativeLayout nativeFrameLayout = skipDialog.findViewById(R.id.adsContainer);
        RelativeLayout bannerFrameLayout = skipDialog.findViewById(R.id.rlBanner);
        CommonAds.NativeAdd(this, nativeFrameLayout, bannerFrameLayout);

        View yesBtn = skipDialog.findViewById(R.id.txt_yes);
        View noBtn = skipDialog.findViewById(R.id.txt_no);
        View ratebtn = skipDialog.findViewById(R.id.txt_rate);

        yesBtn.setOnClickListener(v ->{
            skipDialog.dismiss();
            startActivity(new Intent(ExitActivity.this, ActivityThankYou.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        });
        noBtn.setOnClickListener(v->{
            skipDialog.dismiss();
        });
        ratebtn.setOnClickListener(v ->{
            skipDialog.dismiss();
            Intent i = new Intent(this, ActivityAllOption.class);
            i.putExtra("my_boolean_key", true);
            // CLEAR_TOP closes activities above an existing ActivityAllOption in the task and
            // delivers the intent to it, rather than stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        });
        skipDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        recyclerView = findViewById(R.id.list);

        homeButton = findViewById(R.id.homebtn);
        homeButton.setOnClickListener(view -> {
            Intent i = new Intent(this, ActivityAllOption.class);
            i.putExtra("my_boolean_key", true);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        });

        // The adapter is given the static allApps list that the splash screen's fetch filled, so
        // the grid shows whatever entries were collected at launch.
        exitAdapter = new SkipAdapter(this, ThemeData.allApps, true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(exitAdapter);
    }
}
