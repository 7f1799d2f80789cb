package com.garrolio.callername.eb;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.garrolio.callername.R;

import unnamed.BaseActivity;
import unnamed.BlacklistManager;

/**
 * Dialog-style screen that blocks one number with an optional name. It returns RESULT_OK only when
 * a new entry is stored.
 */
public class BlacklistAdd extends BaseActivity {

    public BlacklistManager blocker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView, because window
        // features cannot be requested once content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.blacklist_add);
        this.blocker = new BlacklistManager(this);

        findViewById(R.id.btnBlacklistInputCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BlacklistAdd.this.finish();
            }
        });
        findViewById(R.id.btnBlacklistInputInsert).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppCompatEditText blacklistNumber = BlacklistAdd.this.findViewById(R.id.blacklistInputNumber);
                AppCompatEditText blacklistName = BlacklistAdd.this.findViewById(R.id.blacklistInputNumberName);
                // An empty number shakes the field and keeps the dialog open. The name field may
                // be empty.
                if (blacklistNumber.length() < 1) {
                    blacklistNumber.startAnimation(AnimationUtils.loadAnimation(BlacklistAdd.this.getApplicationContext(), R.anim.shake));
                } else if (blocker.blockNumber(String.valueOf(blacklistNumber.getText()), String.valueOf(blacklistName.getText())) > 0L) {
                    // A positive return from blockNumber counts as newly stored. Any other value is reported
                    // as already blocked, and the dialog closes with no result set.
                    Toast.makeText(BlacklistAdd.this, blacklistNumber.getText() + " " + BlacklistAdd.this.getString(R.string.blocked), Toast.LENGTH_LONG).show();
                    BlacklistAdd.this.setResult(RESULT_OK);
                    BlacklistAdd.this.finish();
                } else {
                    Toast.makeText(BlacklistAdd.this, blacklistNumber.getText() + " " + BlacklistAdd.this.getString(R.string.is_already_blocked), Toast.LENGTH_LONG).show();
                    BlacklistAdd.this.finish();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // close here and open in onResume bracket each visible period of this screen.
        this.blocker.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.blocker.open();
    }
}
