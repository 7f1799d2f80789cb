/*
 * Acts as the dialer hub. Tiles open the sibling screens, pick a gallery image as background, pin
 * a launcher shortcut to the dial screen, or show a coming-soon dialog. shortcutStore keeps
 * whether the shortcut was requested: addShortcut sets it, and onBackPressed reads it to choose
 * between leaving and prompting. A gallery pick returns through onActivityResult under request
 * code 1, which stores the path and type in the "sharedPrefs" preferences.
 */
package com.garrolio.callername.CallerScreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import unnamed.BaseActivity;
import unnamed.CallerSettings;

public class PhotoPhoneDialer_HomeActivity extends BaseActivity {
    public RelativeLayout chooseBgButton;
    public RelativeLayout chooseButton;
    public RelativeLayout defaultBgButton;
    public RelativeLayout dialpadButton;
    public RelativeLayout shortcutButton;
    public RelativeLayout settingButton;
    /**
     * Static, so the last picked path outlives this activity instance. It is kept both here and in
     * preferences.
     */
    public static String selectedImagePath;
    /**
     * Must exist before onBackPressed or addShortcut run, which is why onCreate creates it first.
     */
    public CallerSettings shortcutStore;
    public ImageView callMakerImage;
    public ImageView keyboardImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_one);
        this.shortcutStore = new CallerSettings(this);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        CommonAds.NativeAdd(this, findViewById(R.id.adsContainer), findViewById(R.id.rlBanner));
        this.settingButton = findViewById(R.id.setting);
        this.dialpadButton = findViewById(R.id.dialpad);
        this.defaultBgButton = findViewById(R.id.defaultBG);
        this.chooseButton = findViewById(R.id.chooseBtn);
        this.chooseBgButton = findViewById(R.id.chooseBG);
        this.shortcutButton = findViewById(R.id.CreateShortCut);
        this.callMakerImage = findViewById(R.id.photocallmaker);
        this.keyboardImage = findViewById(R.id.photokeyboard);
        this.dialpadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPhoneDialer_HomeActivity.this.openDialScreen();
            }
        });
        this.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPhoneDialer_HomeActivity.this.openSettingsScreen();
            }
        });
        this.defaultBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPhoneDialer_HomeActivity.this.openDefaultBgScreen();
            }
        });
        this.chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPhoneDialer_HomeActivity.this.openButtonsScreen();
            }
        });
        this.chooseBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPhoneDialer_HomeActivity.this.pickBackgroundFromGallery();
            }
        });
        this.shortcutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPhoneDialer_HomeActivity.this.addShortcut();
            }
        });
        this.callMakerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               startActivity(new Intent(PhotoPhoneDialer_HomeActivity.this, PhotoCallscreen_HomeActivity.class));
            }
        });
        this.keyboardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so Back and outside taps leave it open. Only the
                // close button dismisses it.
                final Dialog dialog = new Dialog(PhotoPhoneDialer_HomeActivity.this, R.style.fulldialog);
                dialog.setContentView(R.layout.comingsoonlayout);
                dialog.setCancelable(false);
                dialog.findViewById(R.id.closebtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves once the shortcut flag is set, or at once on a launcher that cannot pin
        // shortcuts. Until then, each press shows the shortcut prompt instead.
        if (this.shortcutStore.isShortcutAdded() || !ShortcutManagerCompat.isRequestPinShortcutSupported(getApplicationContext())) {
            super.onBackPressed();
        } else {
            addShortcut();
        }
    }

    /**
     * Shows a non-cancelable prompt only where the launcher can pin shortcuts; otherwise it shows
     * a toast. "Add Shortcut" checks the stored flag first, so after one request a later one only
     * shows a toast.
     */
    public void addShortcut() {
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(getApplicationContext())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(getLayoutInflater().inflate(R.layout.custom_aler_shortcut, null));
            builder.setCancelable(false);
            builder.setPositiveButton("Add Shortcut", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PhotoPhoneDialer_HomeActivity.this.shortcutStore.isShortcutAdded()) {
                        Toast.makeText(PhotoPhoneDialer_HomeActivity.this, "Already Added Shortcut!!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The fixed id "#1" gives this shortcut one identity.
                    ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(PhotoPhoneDialer_HomeActivity.this.getApplicationContext(), "#1");
                    // Shortcut intents must carry an action, so MAIN is set. The shortcut opens
                    // PhotoPhoneDialer_DialActivity.
                    builder.setIntent(new Intent(PhotoPhoneDialer_HomeActivity.this.getApplicationContext(), PhotoPhoneDialer_DialActivity.class).setAction("android.intent.action.MAIN").putExtra("duplicate", false));
                    builder.setShortLabel("DialPad");
                    builder.setIcon(IconCompat.createWithResource(PhotoPhoneDialer_HomeActivity.this.getApplicationContext(), R.drawable.logo));
                    // With a null callback no answer comes back from the launcher. The flag below
                    // is therefore set as soon as the request is sent, whether or not the user
                    // accepts.
                    ShortcutManagerCompat.requestPinShortcut(PhotoPhoneDialer_HomeActivity.this.getApplicationContext(), builder.build(), null);
                    Toast.makeText(PhotoPhoneDialer_HomeActivity.this, "Launcher", Toast.LENGTH_LONG).show();
                    PhotoPhoneDialer_HomeActivity.this.shortcutStore.setShortcutAdded(true);
                }
            });
            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return;
        }
        Toast.makeText(this, "launcher does not support short cut icon", Toast.LENGTH_LONG).show();
    }

    /**
     * Request code 1 is the one that onActivityResult matches.
     */
    public void pickBackgroundFromGallery() {
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    public void openButtonsScreen() {
        // An existing instance is reused and the activities above it are cleared.
        startActivity(new Intent(this, PhotoPhoneDialer_ButtonActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void openDefaultBgScreen() {
        startActivity(new Intent(this, PhotoPhoneDialer_DefaultBGActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void openDialScreen() {
        startActivity(new Intent(this, PhotoPhoneDialer_DialActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public void openSettingsScreen() {
        startActivity(new Intent(this, PhotoPhoneDialer_SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // "_data" is the MediaStore column holding the file path. It is read from the first
            // row only. No cursor, no row or no such column gives no path, and nothing is stored.
            String[] projection = {"_data"};
            Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
            // The short-circuit order matters: moveToFirst runs only on a non-null cursor, and the
            // column check only runs once a row exists.
            if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(projection[0]) == -1) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            cursor.moveToFirst();
            selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
            // Written with apply, which saves in the background, so the toast shows at once.
            SharedPreferences.Editor editor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();
            editor.putString("path", selectedImagePath);
            editor.putString("type", "gallery");
            editor.apply();
            Toast.makeText(this, "Background Selected", Toast.LENGTH_SHORT).show();
        }
    }
}
