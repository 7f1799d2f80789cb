/*
 * Runs a dialer screen that loads the device's phone contacts in the background, filters them as
 * the user types digits or search text, and places calls through a two-item SIM chooser. onCreate
 * wires the views and starts LoadContactsTask. It then applies the saved background and key style
 * from the "sharedPrefs" preferences and attaches key listeners that append to a digit field. Once
 * the task has built the ContactAdapter, the digit field and the search box both feed that
 * adapter's filter. The call button turns the digits into a tel: URI and hands it to
 * showSimPicker, which fires an ACTION_CALL intent with slot extras and, when known, a phone
 * account handle. Back presses and the toggle icon swap between the keypad and the contact list
 * with slide animations.
 */
package com.garrolio.callername.CallerScreen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolio.callername.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.CallerSettings;
import unnamed.ContactAdapter;
import unnamed.ContactItem;

/**
 * State lives in public fields filled by onCreate. contactAdapter stays null until
 * LoadContactsTask finishes, which is why every filter call first checks it.
 */
public class PhotoPhoneDialer_DialActivity extends BaseActivity {

    /**
     * Icon that brings the keypad up over the contact list.
     */
    public ImageView keypadToggleView;
    public LinearLayout contactsLayout;
    public Animation contactsUpAnim;
    public Animation contactsDownAnim;
    public Animation keypadDownAnim;
    /**
     * Two instances each of the up and down animations are kept, one for the keypad layout and one
     * for the contact layout, because both views animate at the same moment. keypadHidden is
     * cleared whenever the keypad is shown.
     */
    public Animation keypadUpAnim;  public boolean keypadHidden;

    public EditText digitInput;
/**
 * Shown while contacts load and hidden in onPostExecute.
 */
public LottieAnimationView loadingAnimation;
    public TelecomManager telecomManager;
    /**
     * Call-capable accounts, read only when READ_PHONE_STATE is granted. It stays null otherwise,
     * and showSimPicker then sends calls without an account handle.
     */
    public List<PhoneAccountHandle> phoneAccounts;
    public SearchView searchView;
    /**
     * Saved key style index from value_btn. Values 0 through 9 pick drawable sets key_1 through
     * key_10, and any other value keeps the images set in the layout.
     */
    public int keyStyle;
    public Vibrator vibrator;
    public ImageView key0Button, key1Button, key2Button, key3Button, key4Button, key5Button, key6Button,
            key7Button, key8Button, key9Button, hashKeyButton, starKeyButton, clearButton, callButton;
    public RecyclerView contactRecycler;
    /**
     * Null until LoadContactsTask completes, then built even for an empty list.
     */
    public ContactAdapter contactAdapter;
    /**
     * Asked on every key press whether to play the click sound and whether to vibrate.
     */
    public CallerSettings callerSettings;
    public ImageView backgroundView;
    /**
     * Index into PhotoPhoneDialer_DefaultBGActivity.backgroundPhotos, read from value_bg.
     */
    public int backgroundIndex;
    /**
     * File path of a gallery image, read from the "path" preference.
     */
    public String backgroundPath;
    /**
     * Its visibility decides whether a back press closes the keypad or leaves the screen.
     */
    public LinearLayout keyboardLayout;
    /**
     * One player shared by every key, released in onDestroy.
     */
    public MediaPlayer clickSound;

    @Override
    public void onBackPressed() {
        // While the keypad is showing, back closes it and reveals the contact list instead of
        // leaving. Only when the list is already showing does the default back handling run.
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            keyboardLayout.startAnimation(keypadDownAnim);
            contactsLayout.startAnimation(contactsUpAnim);
            // Visibility is switched right after the animations start, using the reverse pair of
            // the animations run by the toggle icon.
            keyboardLayout.setVisibility(View.GONE);
            contactsLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }   }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MediaPlayer.create returns null when the sound cannot be prepared, so release is
        // guarded.
        if (clickSound != null) {
            clickSound.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial1);
// Created before any listener is attached, because every key press reads it.
callerSettings = new CallerSettings(PhotoPhoneDialer_DialActivity.this);

        loadingAnimation = findViewById(R.id.lav_actionBar);
        // Starting the task before the views are looked up works because onPostExecute is posted
        // to the main thread and cannot run until onCreate returns. By then contactRecycler and
        // loadingAnimation have been assigned.
        new LoadContactsTask().execute();
        keyboardLayout = findViewById(R.id.KeyboardLayout);
        contactRecycler = findViewById(R.id.contactrecycler);
        keypadToggleView = findViewById(R.id.keynumber);
        contactsLayout = findViewById(R.id.linsss);
        searchView = findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering happens only
                // on text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The search box and the digit field drive the same adapter filter, so whichever
                // changed last decides what the list shows. Until the contacts have loaded there is
                // no adapter to filter.
                if (contactAdapter != null) {
                    contactAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        // Loaded once here and reused on every toggle and back press.
        keypadUpAnim = AnimationUtils.loadAnimation(this, R.anim.up_anim);
        contactsUpAnim = AnimationUtils.loadAnimation(this, R.anim.up_anim);
        keypadDownAnim = AnimationUtils.loadAnimation(this, R.anim.down_anim);
        contactsDownAnim = AnimationUtils.loadAnimation(this, R.anim.down_anim);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(PhotoPhoneDialer_DialActivity.this, LinearLayoutManager.VERTICAL, false);
        contactRecycler.setLayoutManager(mLayoutManager);

        // Lets the recycler skip re-measuring itself when the adapter's contents change.
        contactRecycler.setHasFixedSize(true);


        keypadToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the layouts swap, so the flag reads false while the keypad is
                // visible.
                keypadHidden = false;
                // Hide contacts layout and show keypad
                keyboardLayout.startAnimation(keypadUpAnim);
                contactsLayout.startAnimation(contactsDownAnim);
                keyboardLayout.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.GONE);

            }
        });
        digitInput = findViewById(R.id.textDigit);
        // TYPE_NULL keeps the soft keyboard from editing the field, so its text comes only from
        // the on-screen keys and the clear key.
        digitInput.setInputType(InputType.TYPE_NULL);
        digitInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change to the digits, including a deletion by the clear key, re-filters
                // the contact list with the full current text, once the contacts have loaded.
                if (contactAdapter != null) {
                    contactAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        key0Button = findViewById(R.id.btn0);
        key1Button = findViewById(R.id.btn1);
        key2Button = findViewById(R.id.btn2);
        key3Button = findViewById(R.id.btn3);
        key4Button = findViewById(R.id.btn4);
        key5Button = findViewById(R.id.btn5);
        key6Button = findViewById(R.id.btn6);
        key7Button = findViewById(R.id.btn7);
        key8Button = findViewById(R.id.btn8);
        key9Button = findViewById(R.id.btn9);
        starKeyButton = findViewById(R.id.btnStar);
        hashKeyButton = findViewById(R.id.btnHash);
        clearButton = findViewById(R.id.btnClear);
        callButton = findViewById(R.id.btnCall);
        backgroundView = findViewById(R.id.lin2);
        // Created once; each enabled key press restarts the same player rather than creating a new
        // one.
        clickSound = MediaPlayer.create(PhotoPhoneDialer_DialActivity.this, R.raw.buttonclick);

        // Order matters here. loadKeyStyle must fill keyStyle before the style chain further down
        // reads it, and vibrator must be set before any key listener can call vibrateOnKey.
        applyBackground();
        loadKeyStyle();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Removes only the last character, and does nothing on an empty field. For example, "1234"
        // has length 4, so delete(3, 4) leaves "123", and the TextWatcher then re-filters with
        // "123".
        clearButton.setOnClickListener(view -> {

            int length = digitInput.getText().length();
            if (length > 0)
                digitInput.getText().delete(length - 1, length);
        });

        // Every key listener follows the same pattern: append its own character, then play the
        // shared click sound and vibrate when callerSettings reports those options as enabled.
        key0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("0");
                if (callerSettings.isClickSoundEnabled()) {

                    clickSound.start();
                }
                if (callerSettings.isVibrationEnabled()) {


                    vibrateOnKey();

                }
            }
        });

        key1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("1");
                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();

                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        key2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("2");
                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();
                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        key3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("3");
                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();

                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        key4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("4");
                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();
                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        key5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("5");

                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();

                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        key6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("6");

                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();


                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        key7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("7");

                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();


                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        key8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("8");

                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();

                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        key9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("9");

                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();

                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        // Hash and star behave like the digit keys, so they also reach the contact filter through
        // the TextWatcher.
        hashKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("#");

                if (callerSettings.isClickSoundEnabled()) {
                    clickSound.start();


                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });

        starKeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                digitInput.append("*");
                if (callerSettings.isClickSoundEnabled()) {

                    clickSound.start();

                }
                if (callerSettings.isVibrationEnabled()) {
                    vibrateOnKey();

                }
            }
        });
        // The account list is read only with READ_PHONE_STATE granted; without it, telecomManager
        // and phoneAccounts stay null.
        if (ContextCompat.checkSelfPermission(PhotoPhoneDialer_DialActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            phoneAccounts = telecomManager.getCallCapablePhoneAccounts();
        }
        // The trimmed digits become a tel: URI; typing 5551234 hands tel:5551234 to the SIM
        // chooser.
        callButton.setOnClickListener(view -> showSimPicker(Uri.parse("tel:" + digitInput.getText().toString().trim())));

        // Maps keyStyle n to drawable set n+1. For example, value_btn 3 gives key_4_selector on
        // the twelve digit, star and hash keys and call_4_selector on the call key. The clear key
        // keeps its layout image in every style.
        if (keyStyle == 0) {
            key1Button.setImageResource(R.drawable.key_1_selector);
            key2Button.setImageResource(R.drawable.key_1_selector);
            key3Button.setImageResource(R.drawable.key_1_selector);
            key4Button.setImageResource(R.drawable.key_1_selector);
            key5Button.setImageResource(R.drawable.key_1_selector);
            key6Button.setImageResource(R.drawable.key_1_selector);
            key7Button.setImageResource(R.drawable.key_1_selector);
            key8Button.setImageResource(R.drawable.key_1_selector);
            key9Button.setImageResource(R.drawable.key_1_selector);
            key0Button.setImageResource(R.drawable.key_1_selector);
            hashKeyButton.setImageResource(R.drawable.key_1_selector);
            starKeyButton.setImageResource(R.drawable.key_1_selector);
            callButton.setImageResource(R.drawable.call_1_selector);

        } else if (keyStyle == 1) {
            key1Button.setImageResource(R.drawable.key_2_selector);
            key2Button.setImageResource(R.drawable.key_2_selector);
            key3Button.setImageResource(R.drawable.key_2_selector);
            key4Button.setImageResource(R.drawable.key_2_selector);
            key5Button.setImageResource(R.drawable.key_2_selector);
            key6Button.setImageResource(R.drawable.key_2_selector);
            key7Button.setImageResource(R.drawable.key_2_selector);
            key8Button.setImageResource(R.drawable.key_2_selector);
            key9Button.setImageResource(R.drawable.key_2_selector);
            key0Button.setImageResource(R.drawable.key_2_selector);
            hashKeyButton.setImageResource(R.drawable.key_2_selector);
            starKeyButton.setImageResource(R.drawable.key_2_selector);
            callButton.setImageResource(R.drawable.call_2_selector);
        } else if (keyStyle == 2) {
            key1Button.setImageResource(R.drawable.key_3_selector);
            key2Button.setImageResource(R.drawable.key_3_selector);
            key3Button.setImageResource(R.drawable.key_3_selector);
            key4Button.setImageResource(R.drawable.key_3_selector);
            key5Button.setImageResource(R.drawable.key_3_selector);
            key6Button.setImageResource(R.drawable.key_3_selector);
            key7Button.setImageResource(R.drawable.key_3_selector);
            key8Button.setImageResource(R.drawable.key_3_selector);
            key9Button.setImageResource(R.drawable.key_3_selector);
            key0Button.setImageResource(R.drawable.key_3_selector);
            hashKeyButton.setImageResource(R.drawable.key_3_selector);
            starKeyButton.setImageResource(R.drawable.key_3_selector);
            callButton.setImageResource(R.drawable.call_3_selector);
        } else if (keyStyle == 3) {
            key1Button.setImageResource(R.drawable.key_4_selector);
            key2Button.setImageResource(R.drawable.key_4_selector);
            key3Button.setImageResource(R.drawable.key_4_selector);
            key4Button.setImageResource(R.drawable.key_4_selector);
            key5Button.setImageResource(R.drawable.key_4_selector);
            key6Button.setImageResource(R.drawable.key_4_selector);
            key7Button.setImageResource(R.drawable.key_4_selector);
            key8Button.setImageResource(R.drawable.key_4_selector);
            key9Button.setImageResource(R.drawable.key_4_selector);
            key0Button.setImageResource(R.drawable.key_4_selector);
            hashKeyButton.setImageResource(R.drawable.key_4_selector);
            starKeyButton.setImageResource(R.drawable.key_4_selector);
            callButton.setImageResource(R.drawable.call_4_selector);
        } else if (keyStyle == 4) {
            key1Button.setImageResource(R.drawable.key_5_selector);
            key2Button.setImageResource(R.drawable.key_5_selector);
            key3Button.setImageResource(R.drawable.key_5_selector);
            key4Button.setImageResource(R.drawable.key_5_selector);
            key5Button.setImageResource(R.drawable.key_5_selector);
            key6Button.setImageResource(R.drawable.key_5_selector);
            key7Button.setImageResource(R.drawable.key_5_selector);
            key8Button.setImageResource(R.drawable.key_5_selector);
            key9Button.setImageResource(R.drawable.key_5_selector);
            key0Button.setImageResource(R.drawable.key_5_selector);
            hashKeyButton.setImageResource(R.drawable.key_5_selector);
            starKeyButton.setImageResource(R.drawable.key_5_selector);
            callButton.setImageResource(R.drawable.call_5_selector);
        } else if (keyStyle == 5) {
            key1Button.setImageResource(R.drawable.key_6_selector);
            key2Button.setImageResource(R.drawable.key_6_selector);
            key3Button.setImageResource(R.drawable.key_6_selector);
            key4Button.setImageResource(R.drawable.key_6_selector);
            key5Button.setImageResource(R.drawable.key_6_selector);
            key6Button.setImageResource(R.drawable.key_6_selector);
            key7Button.setImageResource(R.drawable.key_6_selector);
            key8Button.setImageResource(R.drawable.key_6_selector);
            key9Button.setImageResource(R.drawable.key_6_selector);
            key0Button.setImageResource(R.drawable.key_6_selector);
            hashKeyButton.setImageResource(R.drawable.key_6_selector);
            starKeyButton.setImageResource(R.drawable.key_6_selector);
            callButton.setImageResource(R.drawable.call_6_selector);
        } else if (keyStyle == 6) {
            key1Button.setImageResource(R.drawable.key_7_selector);
            key2Button.setImageResource(R.drawable.key_7_selector);
            key3Button.setImageResource(R.drawable.key_7_selector);
            key4Button.setImageResource(R.drawable.key_7_selector);
            key5Button.setImageResource(R.drawable.key_7_selector);
            key6Button.setImageResource(R.drawable.key_7_selector);
            key7Button.setImageResource(R.drawable.key_7_selector);
            key8Button.setImageResource(R.drawable.key_7_selector);
            key9Button.setImageResource(R.drawable.key_7_selector);
            key0Button.setImageResource(R.drawable.key_7_selector);
            hashKeyButton.setImageResource(R.drawable.key_7_selector);
            starKeyButton.setImageResource(R.drawable.key_7_selector);
            callButton.setImageResource(R.drawable.call_7_selector);
        } else if (keyStyle == 7) {
            key1Button.setImageResource(R.drawable.key_8_selector);
            key2Button.setImageResource(R.drawable.key_8_selector);
            key3Button.setImageResource(R.drawable.key_8_selector);
            key4Button.setImageResource(R.drawable.key_8_selector);
            key5Button.setImageResource(R.drawable.key_8_selector);
            key6Button.setImageResource(R.drawable.key_8_selector);
            key7Button.setImageResource(R.drawable.key_8_selector);
            key8Button.setImageResource(R.drawable.key_8_selector);
            key9Button.setImageResource(R.drawable.key_8_selector);
            key0Button.setImageResource(R.drawable.key_8_selector);
            hashKeyButton.setImageResource(R.drawable.key_8_selector);
            starKeyButton.setImageResource(R.drawable.key_8_selector);
            callButton.setImageResource(R.drawable.call_8_selector);
        } else if (keyStyle == 8) {
            key1Button.setImageResource(R.drawable.key_9_selector);
            key2Button.setImageResource(R.drawable.key_9_selector);
            key3Button.setImageResource(R.drawable.key_9_selector);
            key4Button.setImageResource(R.drawable.key_9_selector);
            key5Button.setImageResource(R.drawable.key_9_selector);
            key6Button.setImageResource(R.drawable.key_9_selector);
            key7Button.setImageResource(R.drawable.key_9_selector);
            key8Button.setImageResource(R.drawable.key_9_selector);
            key9Button.setImageResource(R.drawable.key_9_selector);
            key0Button.setImageResource(R.drawable.key_9_selector);
            hashKeyButton.setImageResource(R.drawable.key_9_selector);
            starKeyButton.setImageResource(R.drawable.key_9_selector);
            callButton.setImageResource(R.drawable.call_9_selector);
        } else if (keyStyle == 9) {
            key1Button.setImageResource(R.drawable.key_10_selector);
            key2Button.setImageResource(R.drawable.key_10_selector);
            key3Button.setImageResource(R.drawable.key_10_selector);
            key4Button.setImageResource(R.drawable.key_10_selector);
            key5Button.setImageResource(R.drawable.key_10_selector);
            key6Button.setImageResource(R.drawable.key_10_selector);
            key7Button.setImageResource(R.drawable.key_10_selector);
            key8Button.setImageResource(R.drawable.key_10_selector);
            key9Button.setImageResource(R.drawable.key_10_selector);
            key0Button.setImageResource(R.drawable.key_10_selector);
            hashKeyButton.setImageResource(R.drawable.key_10_selector);
            starKeyButton.setImageResource(R.drawable.key_10_selector);
            callButton.setImageResource(R.drawable.call_10_selector);
        }

    }

    /**
     * Chooses the background from the "type" preference. "background" uses a saved preset index,
     * and "gallery" decodes a saved file path. A missing key or any other value falls back to the
     * first preset.
     */
    public final void applyBackground() {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        String vlue = sharedPreferences.getString("type", "");
        if (vlue.equals("background")) {
            loadDefaultBackground();
        } else if (vlue.equals("gallery")) {
            loadGalleryBackground();
        } else {
            backgroundView.setImageResource(PhotoPhoneDialer_DefaultBGActivity.backgroundPhotos[0]);
        }
    }

    public final void loadDefaultBackground() {

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // The stored index is used as given; with value_bg 2, the third entry of backgroundPhotos
        // is shown. Without a saved index, the first preset is used.
        backgroundIndex = sharedPreferences.getInt("value_bg", 0);

        backgroundView.setImageResource(PhotoPhoneDialer_DefaultBGActivity.backgroundPhotos[backgroundIndex]);
    }

    public final void loadGalleryBackground() {

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        backgroundPath = sharedPreferences.getString("path", "");

        // decodeFile returns null when the path cannot be read or decoded, which leaves the view
        // with no image.
        Bitmap bitmap = BitmapFactory.decodeFile(backgroundPath);
        backgroundView.setImageBitmap(bitmap);
    }

    public final void loadKeyStyle() {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        // With no saved style the value is 0, which selects the key_1 and call_1 drawables in
        // onCreate.
        keyStyle = sharedPreferences.getInt("value_btn", 0);

    }

    /**
     * Vibrates for 400 ms per key press. On API 26 and later it uses a one-shot VibrationEffect at
     * the default amplitude, and on older releases it uses the millisecond overload.
     */
    public final void vibrateOnKey() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(400);
        }
    }

    /**
     * Builds the contact list off the main thread, then installs the adapter on the main thread.
     * It is started with no arguments, and its progress type is never published.
     */
    public class LoadContactsTask extends AsyncTask<String, String, ArrayList<ContactItem>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public ArrayList<ContactItem> doInBackground(String... params) {
            ArrayList<ContactItem> filteredContacts = new ArrayList<>();
            ContentResolver contentResolver = getContentResolver();
            Cursor contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            // A null cursor counts as zero rows and yields an empty list.
            int cursorCount = (contactsCursor != null) ? contactsCursor.getCount() : 0;
            if (cursorCount > 0) {
                while (contactsCursor != null && contactsCursor.moveToNext()) {
                    String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String contactName = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    int hasPhoneNumber = contactsCursor.getInt(contactsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    if (hasPhoneNumber > 0) {

                        // The ? placeholder is bound to contactId, so only that contact's phone
                        // rows come back.
                        Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{contactId}, null);
                        while (phoneCursor.moveToNext()) {

                            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            Log.i("TAG", "Name: " + contactName);
                            Log.i("TAG", "Phone Number: " + phoneNumber);
                            ContactItem contactItem = new ContactItem();
                            contactItem.setName(contactName);
                            contactItem.setNumber(phoneNumber);

                            // The photo is found again by number rather than by contactId, through
                            // loadContactPhoto.
                            Bitmap photo = loadContactPhoto(PhotoPhoneDialer_DialActivity.this, phoneNumber);
                            contactItem.setPhoto(photo);
                            filteredContacts.add(contactItem);
                        }
                        // Each contact's phone cursor is closed before moving to the next contact.
                        phoneCursor.close();
                    }
                }
            }
            // Closed whether or not any rows were read.
            if (contactsCursor != null) {
                contactsCursor.close();
            }
            return filteredContacts;
        }

        @Override
        public void onPostExecute(ArrayList<ContactItem> filteredContacts) {

            super.onPostExecute(filteredContacts);
            // Runs on the main thread, so the view can be hidden directly.
            loadingAnimation.setVisibility(View.GONE);
            contactAdapter = new ContactAdapter(PhotoPhoneDialer_DialActivity.this, filteredContacts);
            // The adapter is always created, so later search and digit changes have an adapter to
            // filter. It is attached to the recycler only when at least one contact was found.
            if (filteredContacts != null && filteredContacts.size() > 0) {
                contactRecycler.setAdapter(contactAdapter);
            }
        }
    }

    /**
     * Finds a contact by phone number through PhoneLookup and returns its photo. It returns the
     * ic_user drawable when no contact matches, when the contact has no photo stream, or when
     * reading fails. If several contacts share the number, the loop keeps the _ID of the last row.
     */
    public static Bitmap loadContactPhoto(Context context, String phoneNumber) {
        String contactId = null;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {

                contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
            }
            cursor.close();
        }
        // The default is decoded up front and replaced only when a photo stream opens.
        Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_user);
        if (contactId != null) {
            // The lookup's _ID string is parsed to a long to build the contact's content URI.
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contactId));
            try {
                InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
                if (inputStream != null) photo = BitmapFactory.decodeStream(inputStream);

                if (inputStream != null) inputStream.close();
            } catch (IOException e) {


                // An IOException here is only logged, and whichever bitmap was already assigned is
                // still returned.
                e.printStackTrace();
            }
        }
        return photo;
    }

    /**
     * Intent extra keys that each receive the chosen slot number, 0 or 1, in showSimPicker; the
     * whole list is sent with every call.
     */
    public static final String[] simSlotExtras = {"extra_asus_dial_use_dualsim","com.android.phone.extra.slot","slot","simslot","sim_slot","subscription","Subscription","phone","com.android.phone.DialingMode","simSlot","slot_id","simId","simnum","phone_type","slotId","slotIdx"};

    /**
     * Shows a two-item list and, on a pick, starts an ACTION_CALL intent for uri. When CALL_PHONE
     * has not been granted, no dialog is shown and no call is placed.
     */
    public final void showSimPicker(Uri uri) {
        if (ContextCompat.checkSelfPermission(PhotoPhoneDialer_DialActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {

            final CharSequence[] simNames = new CharSequence[]{"SIM 1", "SIM 2"};


            AlertDialog.Builder builder = new AlertDialog.Builder(PhotoPhoneDialer_DialActivity.this);
            builder.setTitle("Add Photo!");
            builder.setItems(simNames, new DialogInterface.OnClickListener() {
                @SuppressLint("MissingPermission")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is 0 or 1; the branch is chosen by comparing the picked label text.
                    if (simNames[which].equals("SIM 1")) {
                        Intent callIntent1 = new Intent(Intent.ACTION_CALL);
                        callIntent1.setData(uri);
                        callIntent1.putExtra("com.android.phone.force.slot", true);

                        callIntent1.putExtra("Cdma_Supp", true);
                        // Slot index 0 goes into every key returned by getSimSlotExtras.
                        for (String s : getSimSlotExtras())
                            callIntent1.putExtra(s, 0);
                        // The first account is attached only when at least one call-capable
                        // account was read.
                        if (phoneAccounts != null && phoneAccounts.size() > 0)
                            callIntent1.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccounts.get(0));
                        startActivity(callIntent1);
                    } else if (simNames[which].equals("SIM 2")) {

                        Intent callIntent2 = new Intent(Intent.ACTION_CALL);
                        callIntent2.setData(uri);
                        callIntent2.putExtra("com.android.phone.force.slot", true);

                        callIntent2.putExtra("Cdma_Supp", true);
                        for (String s : getSimSlotExtras())
                            callIntent2.putExtra(s, 1);
                        // The second account is attached only when there are at least two. With a
                        // single account, a SIM 2 call still carries slot 1 in its extras but no
                        // account handle.
                        if (phoneAccounts != null && phoneAccounts.size() > 1)
                            callIntent2.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccounts.get(1));
                        startActivity(callIntent2);
                    }

                }

            });
            builder.show();
        }
    }
    /**
     * Returns the shared array itself, so changing an element changes the keys sent by every later
     * call.
     */
    public static String[] getSimSlotExtras() {
        return simSlotExtras;
    }


}
