package com.garrolio.callername.eb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.garrolio.callername.R;

import unnamed.BaseActivity;

public class RateDialog extends BaseActivity {
    public void openFeedback() {
        startActivity(new Intent(this, FeedbackDialog.class));
        // finish removes the rating screen from the back stack, so Back from the feedback screen
        // does not return to it.
        finish();
    }

    public void openMarket() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=com.example.android.eb"));
        startActivity(i);
        // The rating screen also finishes here, after the link has been handed off.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.btnRateLater).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RateDialog.this.finish();
            }
        });
        ((AppCompatRatingBar) findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates, so 3.5 stars counts as 3 and goes to feedback. Only a rating
                // of 4 or more reaches the market link.
                if (((int) rating) < 4) {
                    RateDialog.this.openFeedback();
                } else {
                    RateDialog.this.openMarket();
                }
            }
        });
    }
}
