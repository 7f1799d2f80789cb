/*
 * Shows a caller card with a name and number taken from the UName and UPhone extras, and offers to
 * call, text, block or add the number as a contact. A BlacklistManager is opened in onCreate and
 * closed in onDestroy, so blocking works for the whole life of the screen. Every action reads the
 * number back from the on-screen text, not from the Intent.
 */
package com.garrolio.callername.CallerScreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import unnamed.BaseActivity;
import unnamed.BlacklistManager;

public class trueCallerScreen extends BaseActivity implements View.OnClickListener {
    public ImageView closeIcon, callIcon, messageIcon, blockIcon, addContactIcon;
    public TextView nameText, numberText;

    public BlacklistManager blockDatabase;

    public ConstraintLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_true_caller_screen);
        

        CommonAds.NativeAdd(this,findViewById(R.id.adsContainer),findViewById(R.id.rlBanner));

        blockDatabase =new BlacklistManager(this);
        blockDatabase.open();
        mainLayout = findViewById(R.id.main_prent);
        // Tapping anywhere on the background layout dismisses the card.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        nameText = findViewById(R.id.persion_name);
        numberText = findViewById(R.id.persion_number);

        closeIcon = findViewById(R.id.close_dialog);
        callIcon = findViewById(R.id.call_icon);
        messageIcon = findViewById(R.id.message_icon);
        blockIcon = findViewById(R.id.block_icon);
        addContactIcon = findViewById(R.id.addcontact_icon);

        nameText.setText(getIntent().getStringExtra("UName"));
        numberText.setText(getIntent().getStringExtra("UPhone"));

        closeIcon.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        blockIcon.setOnClickListener(this);
        addContactIcon.setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the open() call in onCreate.
        blockDatabase.close();
    }

    @Override
    public void onClick(View v) {
        // One handler serves all five icons by dispatching on the view id; close and call finish
        // the card, while the other actions leave it open.
        switch (v.getId()) {
            case R.id.close_dialog: {
                finish();
                break;
            }
            case R.id.call_icon: {
                // ACTION_CALL places the call directly rather than opening the dialer, and the
                // card closes afterwards; this needs the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + numberText.getText().toString()));
                startActivity(callIntent);
                finish();
                break;
            }
            case R.id.message_icon: {
                // The message screen goes through a chooser, and the card stays open behind it.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setType("text/plain");
                smsIntent.setData(Uri.parse("sms:" + numberText.getText().toString()));
                startActivity(Intent.createChooser(smsIntent, "Complete action using"));
                break;
            }
            case R.id.block_icon: {
                // A result above 0 from blockNumber is taken as a new entry; 0 or less is reported
                // as already blocked, so blocking a listed number again gives the second message.
                long res = blockDatabase.blockNumber(String.valueOf(numberText.getText()),String.valueOf(nameText.getText()));
                if (res > 0) {
                    Toast.makeText(this, numberText.getText() + " " + getString(R.string.blocked), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, numberText.getText() + " " + getString(R.string.is_already_blocked), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.addcontact_icon: {
                // EXTRA_FORCE_CREATE makes the contacts app create a new contact without asking
                // first when no existing contact has this number.
                Intent i = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:" + numberText.getText().toString()));
                i.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
                startActivity(i);
                break;
            }

        }
    }
}
