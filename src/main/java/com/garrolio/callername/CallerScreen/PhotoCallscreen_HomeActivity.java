/*
 * Home screen of the caller-screen feature. On creation it checks notification-listener and
 * overlay access, and shows a disclaimer dialog until both are granted; otherwise it asks to
 * become the default dialer. Once that holds, it can show a device-specific auto-start prompt.
 * Settings screens and pickers are started with startActivityForResult, and onActivityResult
 * dispatches on the request code to tick the dialog rows, continue the dialer flow or store a
 * chosen background. A camera or gallery image is copied to disk, and its path is written to
 * AppPrefs and the static Prefs editor, which loadBackground reads back later.
 */
package com.garrolio.callername.CallerScreen;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;

import unnamed.ThemeData;
import unnamed.Prefs;
import unnamed.CallerSettings;
import unnamed.BaseActivity;
import unnamed.AppPrefs;

public class PhotoCallscreen_HomeActivity extends BaseActivity {
    /**
     * Request code for the pre-Q default-dialer request in onCreate; onActivityResult compares the
     * default dialer package for it and either backs out or shows the auto-start prompt.
     */
    public static int dialerRequestCode = 197;

    /**
     * Runtime permissions that onRequestPermissionsResult checks after request code 100, asking
     * again for the whole set while any one of them is not granted.
     */
    public String[] required_permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE", "android.permission.WRITE_CONTACTS", "android.permission.CAMERA", "android.permission.READ_CALL_LOG"};

    public ImageView keyboardImage, dialerImage, callerIdImage;
    public ImageView tick1Image, tick2Image;
    public RelativeLayout customLayout, differentLayout, settingLayout, defaultBgLayout;
    public CardView previewCard;
    /**
     * Mirror of the stored "inCall" flag, loaded in onCreate with a default of true and refreshed
     * by the caller-ID toggle.
     */
    public boolean inCallEnabled = false;
    public AppPrefs prefs;
    /**
     * Path of the video or color background, chosen by the "alvideo" flag in onCreate and again
     * after a successful result for request 99.
     */
    public String backgroundPath;
    /**
     * Location of the private copy returned by saveTempImage for a gallery pick; it holds a bare
     * file path, not a URI with a scheme.
     */
    public Uri resultUri;
    public CallerSettings settingsHelper;
    /**
     * Continue button of the disclaimer dialog; it stays disabled until onActivityResult sees that
     * both listener and overlay access are granted.
     */
    public TextView allowButton;


    /**
     * Returns false at the first permission that is not granted. A null context, a null array or
     * an empty array all yield true, because the loop never runs.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The context must be an Activity, because it is cast for startActivityForResult; both paths
     * use request code 320. Any exception, including a failed cast or a missing settings screen,
     * is swallowed, so the caller gets no sign that nothing opened.
     */
    public static void requestDefaultDialer(Context context) {
        try {
            // ACTION_CHANGE_DEFAULT_DIALER exists only from API 23, so older versions return
            // without any request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            // From API 29 the dialer role is requested through RoleManager; API 23 to 28 fall
            // through to the telecom intent below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ((Activity) context).startActivityForResult(((RoleManager) context.getSystemService(Context.ROLE_SERVICE)).createRequestRoleIntent(RoleManager.ROLE_DIALER), 320);

                return;
            }
            Intent intent = new Intent();
            intent.setAction(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, context.getPackageName());
            ((Activity) context).startActivityForResult(intent, 320);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the prompt only on devices whose manufacturer or brand matches one of the branches
     * below, and only while the stored "skipMessage" is not "checked". A device with no match gets
     * no dialog, and the target fields keep their earlier values.
     */
    public void showAutoStartDialog() {
        String vendor = Build.MANUFACTURER;
        final String skipMessage;
        View view = LayoutInflater.from(this).inflate(R.layout.callerscreen_checkbox, null);
        // Read once here; the click listener captures this value, so an unticked box keeps
        // whatever was stored before.
        skipMessage = prefs.getStringOrDefault("skipMessage", "NOT checked");
        Dialog dialog = new Dialog(this, R.style.Transparent);
        dialog.setContentView(view);
        TextView allow = view.findViewById(R.id.tvallow);
        TextView text = view.findViewById(R.id.tvptext);
        text.setText("Your device requires additional AUTO START permission to work efficiently.");
        final CheckBox skip = view.findViewById(R.id.skip);
        // The listener reads autoStartPackage and autoStartActivity when clicked, not now, so the
        // branches below that fill them in must run before dialog.show.
        allow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String skipMessage1;
                if (skip.isChecked()) {
                    skipMessage1 = "checked";
                } else {
                    skipMessage1 = skipMessage;
                }
                try {
                    // The preference is written before launching, so ticking the box suppresses
                    // later prompts even when the launch fails. If the target activity is missing,
                    // startActivity throws, the toast is skipped and the exception is dropped.
                    prefs.putString("skipMessage", skipMessage1);
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(autoStartPackage, autoStartActivity));
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                }

            }
        });


        // The first test uses Build.MANUFACTURER and the rest use Build.BRAND; the first matching
        // branch wins.
        if (vendor.equalsIgnoreCase("Xiaomi")) {
            autoStartPackage = "com.miui.securitycenter";
            autoStartActivity = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            if (!skipMessage.equals("checked")) {
                dialog.show();
            }
        } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
            autoStartPackage = "com.letv.android.letvsafe";
            autoStartActivity = "com.letv.android.letvsafe.AutobootManageActivity";
            if (!skipMessage.equals("checked")) {
                dialog.show();
            }
        } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
            autoStartPackage = "com.huawei.systemmanager";
            autoStartActivity = "com.huawei.systemmanager.optimize.process.ProtectActivity";
            if (!skipMessage.equals("checked")) {
                dialog.show();
            }
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            autoStartPackage = "com.vivo.permissionmanager";
            autoStartActivity = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            if (!skipMessage.equals("checked")) {
                dialog.show();
            }
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            autoStartPackage = "com.coloros.safecenter";
            autoStartActivity = "com.coloros.safecenter.permission.startup.StartupAppListActivity";

            if (!skipMessage.equals("checked")) {
                dialog.show();
            }
        } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
            autoStartPackage = "com.oneplus.security";
            autoStartActivity = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";

            if (!skipMessage.equals("checked")) {
                dialog.show();
            }
        }
    }

    /**
     * Component of the system auto-start screen, set by showAutoStartDialog just before its dialog
     * is shown and read by the dialog's allow button.
     */
    public String autoStartPackage;
    public String autoStartActivity;

    /**
     * Builds a non-cancelable full-screen dialog with two grant rows and a continue button. Each
     * row opens a system settings screen under its own request code. onActivityResult ticks the
     * row and enables the button once both grants are present.
     */
    public void showDisclaimerDialog() {

        final Dialog dialog = new Dialog(this, R.style.fulldialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.callerscreen_disclaimer_d);
        allowButton=dialog.findViewById(R.id.allow);
        final TextView allowNotification = dialog.findViewById(R.id.textView1);
        // Starts disabled; onActivityResult for request codes 1000 and 2000 is the only place that
        // enables it.
        allowButton.setEnabled(false);
        tick1Image=dialog.findViewById(R.id.tick1);
        tick2Image=dialog.findViewById(R.id.tick2);
        allowNotification.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A tap does nothing when the listener is already enabled, so the first tick is
                // only set on returning from the settings screen.
                Collection<String> enableListeners = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
                String pkgName = getApplicationContext().getPackageName();
                if (!enableListeners.contains(pkgName)) {
                    // Marks that the app is away on a permission screen; onActivityResult resets
                    // it to "0" once both grants are confirmed.
                    ThemeData.permissionRequestState = "1";

                    final Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivityForResult(intent, 1000);
                }
            }

        });
        TextView allowWindow = dialog.findViewById(R.id.textView2);
        allowWindow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Overlay access is a runtime setting only from API 23, so older versions ignore
                // the tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(PhotoCallscreen_HomeActivity.this)) {
                        ThemeData.permissionRequestState = "1";

                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // The package URI opens this app's own overlay page instead of the full
                        // app list.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, 2000);

                    }
                }
            }

        });
        allowButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                // From API 29 the button asks for the dialer role, or, when the role is already
                // held, shows the auto-start prompt once, guarded by the shown flag in
                // settingsHelper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!((RoleManager) getSystemService(Context.ROLE_SERVICE)).isRoleHeld(RoleManager.ROLE_DIALER)) {
                        requestDefaultDialer(PhotoCallscreen_HomeActivity.this);
                    } else {
                        if (!settingsHelper.isAutoStartShown()) {
                            settingsHelper.setAutoStartShown(true);
                            showAutoStartDialog();

                        }
                    }
                } else {
                    Toast.makeText(PhotoCallscreen_HomeActivity.this, "NEW TOAST", Toast.LENGTH_SHORT).show();

                    TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                    // Below API 29 the change-default-dialer screen is started without a request
                    // code, so no result for it comes back to onActivityResult.
                    if (!getPackageName().equals(telecomManager.getDefaultDialerPackage())) {
                        Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
                        startActivity(intent);
                    }

                }


            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Writes the bitmap to a folder named after the app in the public Pictures directory, names
     * the file by the current time in milliseconds, and asks the media scanner to index it.
     * Returns null only when the folder cannot be created; after an IOException the file is still
     * scanned and returned.
     */
    public final File saveImageToGallery(Context context, Bitmap bitmap) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.i("TAG", "Can't create directory to save the image");
                return null;
            }
        }

        String filePath = file.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(filePath);
        try {
            imageFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // The bitmap is written as JPEG at full quality, matching the .jpg name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Toast.makeText(this, "Save Image Successfully..", Toast.LENGTH_SHORT).show();
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        // Scanning runs even after a failed write, and its completion callback shows the same
        // success toast a second time.
        scanMediaFile(context, imageFile.getAbsolutePath());
        return imageFile;

    }

    /**
     * Always writes to the same tempImage.jpg in an app-private directory, so each call replaces
     * the previous copy. It records that path under "bg1" with type "bg" through the shared Prefs
     * editor; if onCreate has not set that editor up, the exception is swallowed and the path is
     * still returned.
     */
    public Uri saveTempImage(Context context, Bitmap bitmap) {
        ContextWrapper cw = new ContextWrapper(this);
        File directory = cw.getDir(getResources().getString(R.string.app_name) + "tempSave", MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File myPath = new File(directory, "tempImage.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
        try {
            Prefs.editor.putString("bg1", String.valueOf(Uri.parse(myPath.getAbsolutePath()))).commit();
            Prefs.editor.putString("type", "bg").commit();
        } catch (Exception ignored) {
        }

        // The returned Uri has no scheme and its string form equals the plain path, which is what
        // loadBackground later wraps in new File.
        return Uri.parse(myPath.getAbsolutePath());
    }

    /**
     * The context parameter only serves the scanner; the toast in the callback always uses this
     * activity.
     */
    public final void scanMediaFile(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Toast.makeText(PhotoCallscreen_HomeActivity.this, "Save Image Successfully..", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }

    public void loadBackground() {
        boolean isThem = prefs.getBoolean("boolTheme");
        String path = prefs.getString("bgThemePath");
        // A gallery pick (boolTheme) stores a file path; a theme stores a path inside the assets.
        Glide.with(this).load(isThem ? Uri.fromFile(new File(path)) : Uri.parse("file:///android_asset/" + path));
    }

    /**
     * Results are handled by request code: 1000 and 2000 from the disclaimer rows, 10 and 20 from
     * the photo chooser, 320 and dialerRequestCode from dialer requests, 5000 from
     * notification-policy settings, and 11 and 99 for backgrounds. After the first pair the checks
     * are separate ifs, not an else chain, so each block tests its own code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from listener settings: tick the first row if access is granted, and enable
        // continue only if overlay access is also held.
        if (requestCode == 1000) {
            Collection<String> enableListeners = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
            String pkgName = getApplicationContext().getPackageName();
            if (enableListeners.contains(pkgName)) {

                Log.e("true", "Yes");
                tick1Image.setImageResource(R.drawable.permission_accept);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        ThemeData.permissionRequestState = "0";

                        allowButton.setEnabled(true);
                        allowButton.setBackgroundResource(R.drawable.blackbutton);
                    }

                }
            }
        } else if (requestCode == 2000) {
            // Back from overlay settings: the mirror of the case above, with listener access as
            // the second condition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    tick2Image.setImageResource(R.drawable.permission_accept);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Collection<String> enableListeners = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
                        String pkgName = getApplicationContext().getPackageName();
                        if (enableListeners.contains(pkgName)) {
                            ThemeData.permissionRequestState = "0";

                            allowButton.setEnabled(true);
                            allowButton.setBackgroundResource(R.drawable.blackbutton);
                        }

                    }
                }


            }
        }
        // Only request code 99 with RESULT_OK re-reads backgroundPath.
        // If reading prefs throws here, the method returns and none of the later blocks run.
        if (resultCode == RESULT_OK && requestCode == 99) {
            try {
                if (prefs.getBoolean("alvideo")) {
                    backgroundPath = prefs.getString("videouri");
                } else {
                    backgroundPath = prefs.getString("coloruri");

                }
            } catch (Exception ex) {
                return;
            }

        }

        // There is no resultCode check here. On cancel, data is null and the resulting exception
        // is dropped in the catch, as is a null return from saveImageToGallery. The "data" extra
        // is the camera's small preview bitmap, not a full-size photo.
        if (requestCode == 10) {
            try {
                File savedFile = saveImageToGallery(this, (Bitmap) data.getExtras().get("data"));
                settingsHelper.setImagePath(savedFile.getAbsolutePath());
                Log.e("CallerScreen", "TakePic" + savedFile.getAbsolutePath());
            } catch (Exception ex) {
            }
        }
        // Request 11 only reloads the stored background.
        if (resultCode == RESULT_OK && requestCode == 11) {
            loadBackground();
        }
        if (requestCode == 20 && resultCode == RESULT_OK) {
            String path = null;
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // Resolves the picked content URI to a filesystem path through the DATA column. A null
            // cursor, or one with no row or no DATA column, cancels and finishes this activity.
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            if (cursor != null && (!cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) == -1)) {
                cursor.close();
                cursor = null;
            }

            // Success path: it stores the real file path in settingsHelper, decodes it and saves a
            // private copy. It then records that copy's plain path as bgThemePath with boolTheme
            // true, so loadBackground treats it as a file.
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                path = cursor.getString(columnIndex);
                settingsHelper.setImagePath(path);
                cursor.close();
                Bitmap mBitmap = BitmapFactory.decodeFile(path);
                resultUri = saveTempImage(this, mBitmap);
                prefs.putString("bgThemePath", String.valueOf(resultUri));
                // The original content URI is kept separately under "bgTheme".
                prefs.putString("bgTheme", String.valueOf(data.getData()));
                prefs.putBoolean("boolTheme", true);
                prefs.putBoolean("defaultCheck", true);
                Log.e("CallerScreen", "Gallery" + path);
                setResult(RESULT_OK);
            } else {
                // Without a readable path this activity itself closes with a cancelled result.
                setResult(RESULT_CANCELED);
                finish();
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
            }
        }

        // The role result is evaluated only on API 29 and above; a refusal runs the default back
        // handling, which leaves this screen.
        if (requestCode == 320 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!((RoleManager) getSystemService(Context.ROLE_SERVICE)).isRoleHeld(RoleManager.ROLE_DIALER)) {
                super.onBackPressed();

            } else {
                if (!settingsHelper.isAutoStartShown()) {
                    settingsHelper.setAutoStartShown(true);
                    showAutoStartDialog();

                }
            }
        }

        // Code 197 comes only from the pre-Q request in onCreate; unlike the role branch, the
        // auto-start prompt here is not guarded by the shown flag.
        if (requestCode == dialerRequestCode) {
            TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            if (!getPackageName().equals(telecomManager.getDefaultDialerPackage())) {

                super.onBackPressed();

            } else {
                showAutoStartDialog();
            }
        }

        // Back from the settings screen started by the settings tile: the settings activity opens
        // only if access is now granted, otherwise the user is reminded.
        if (requestCode == 5000) {

            NotificationManager n = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// check the permission is given
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !n.isNotificationPolicyAccessGranted()) {
                Toast.makeText(PhotoCallscreen_HomeActivity.this, "Please Allow Permission First!!", Toast.LENGTH_LONG).show();
            } else {
                Intent intent1 = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallerScreen_SettingsActivity.class);
                PhotoCallscreen_HomeActivity.this.startActivity(intent1);
            }
        }

    }

    /**
     * Loads ads, sets up the static Prefs store and AppPrefs, decides the first-run permission and
     * dialer flow, and then wires the tiles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the ad placement key before any ads load; onResume sets it again.
        AllAdsKeyPlace.Strcheckad = "StrOpen";
        setContentView(R.layout.callerscreen_activity_home);
        settingsHelper = new CallerSettings(this);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        CommonAds.NativeAdd(this,findViewById(R.id.adsContainer),findViewById(R.id.rlBanner));
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Prefs.preferences and Prefs.editor are static and used by saveTempImage, so they must be
        // assigned before any image result arrives.
        Prefs.preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        Prefs.editor = Prefs.preferences.edit();
        Prefs.imageUri = Prefs.preferences.getString("resultUri_image_1", "");
        Prefs.preferences.getString("bg1", "");

        Prefs.cameraImageUri = Prefs.preferences.getString("resultUri_cameraImage_1", "");
        this.prefs = new AppPrefs(this);
        Collection<String> enableListeners = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
        String pkgName = getApplicationContext().getPackageName();


        // The disclaimer appears while listener access or overlay access is missing. Only when both
        // are granted does the flow go straight to the dialer check.
        if (!enableListeners.contains(pkgName) || !Settings.canDrawOverlays(this)) {
            showDisclaimerDialog();
        } else {
            // With both grants present, API 29 and above check the dialer role and older versions
            // the telecom default package. The interstitial shows only when the app already is the
            // default dialer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!((RoleManager) getSystemService(Context.ROLE_SERVICE)).isRoleHeld(RoleManager.ROLE_DIALER)) {

                    Log.e("@@T", "AAIVO");
                    requestDefaultDialer(PhotoCallscreen_HomeActivity.this);
                } else {
                    Log.e("@@F", "AAIVO");
                    AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
                }
            } else {
                TelecomManager mTelecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                if (!getPackageName().equals(mTelecomManager.getDefaultDialerPackage())) {

                    Log.e("@@JT", "AAIVO");
                    // Uses dialerRequestCode so that onActivityResult can react to the user's
                    // choice.
                    startActivityForResult(new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                            .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName()), dialerRequestCode);
                } else {
                    Log.e("@@JF", "AAIVO");

                    AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
                }

            }
        }


        defaultBgLayout = findViewById(R.id.defaultBG);
        customLayout = findViewById(R.id.customcaller);
        differentLayout = findViewById(R.id.different);
        settingLayout = findViewById(R.id.setting);
        callerIdImage = findViewById(R.id.callerIdIV);
        previewCard = findViewById(R.id.preview);
        dialerImage = findViewById(R.id.photophonedailer);
        keyboardImage = findViewById(R.id.photokeyboard);
        // Defaults to true when never stored, so a fresh install shows the on icon.
        inCallEnabled = prefs.getBooleanOrDefault("inCall", true);
        if (inCallEnabled) {
            callerIdImage.setImageResource(R.drawable.ic_on1);
        } else {
            callerIdImage.setImageResource(R.drawable.ic_off1);
        }
        // Vibration is switched on at every creation, overwriting any earlier choice.
        this.prefs.putBoolean("vibrate", true);
        loadBackground();
        if (prefs.getBoolean("alvideo")) {
            backgroundPath = prefs.getString("videouri");
        } else {
            backgroundPath = prefs.getString("coloruri");

        }
        Log.d("Devani......", "" + backgroundPath);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sets music volume to half the maximum with integer division, so a maximum of 15 gives 7;
        // flag 0 shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);

        callerIdImage.setOnClickListener(view -> {
            // The assignment inside the condition copies the stored "inCall" value (true when never
            // stored, as in onCreate) into inCallEnabled and branches on it, then flips the stored
            // value. The field therefore keeps the value from before the flip.
            if (inCallEnabled = PhotoCallscreen_HomeActivity.this.prefs.getBooleanOrDefault("inCall", true)) {
                prefs.putBoolean("inCall", false);
                callerIdImage.setImageResource(R.drawable.ic_off1);
            } else {
                prefs.putBoolean("inCall", true);
                callerIdImage.setImageResource(R.drawable.ic_on1);
            }

        });


        defaultBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoCallscreen_HomeActivity.this.startActivity(new Intent(PhotoCallscreen_HomeActivity.this, DefaultCallerActivity.class));
            }
        });

        customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
                AlertDialog.Builder builder = new AlertDialog.Builder(PhotoCallscreen_HomeActivity.this);
                builder.setTitle("Add Photo!");
                // The tapped entry is matched by its label text, so renaming an item in items
                // needs the same change in these comparisons.
                builder.setItems(items, (dialog, item) -> {
                    if (items[item].equals("Take Photo")) {
                        Intent cInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // onActivityResult handles code 10 by saving the camera bitmap to the
                        // gallery; code 20 below resolves the picked image's path.
                        PhotoCallscreen_HomeActivity.this.startActivityForResult(cInt, 10);
                        dialog.dismiss();
                    } else if (items[item].equals("Choose from Gallery")) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        PhotoCallscreen_HomeActivity.this.startActivityForResult(intent, 20);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });


        differentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoCallscreen_HomeActivity.this.startActivity(new Intent(PhotoCallscreen_HomeActivity.this, DifferentCallerActivity.class));
            }
        });


        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NotificationManager n = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);// check the permission is given


                // On API 23 and above, opening settings needs Do Not Disturb access; without it
                // the user is sent to grant that access, and the 5000 result continues the flow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !n.isNotificationPolicyAccessGranted()) {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                    startActivityForResult(intent, 5000);
                    // if it is off, ask the user to allow it
                } else {
                    Intent intent1 = new Intent(PhotoCallscreen_HomeActivity.this, PhotoCallerScreen_SettingsActivity.class);
                    PhotoCallscreen_HomeActivity.this.startActivity(intent1);
                }
            }

        });


        dialerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoCallscreen_HomeActivity.this.startActivity(new Intent(PhotoCallscreen_HomeActivity.this, PhotoPhoneDialer_HomeActivity.class));
            }
        });

        keyboardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-cancelable, so only the close button dismisses it.
                final Dialog comingSoonDialog = new Dialog(PhotoCallscreen_HomeActivity.this, R.style.fulldialog);

                comingSoonDialog.setContentView(R.layout.comingsoonlayout);
                comingSoonDialog.setCancelable(false);
                comingSoonDialog.findViewById(R.id.closebtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        comingSoonDialog.dismiss();
                    }
                });
                comingSoonDialog.show();
            }
        });

        previewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PhotoCallscreen_HomeActivity.this.startActivity(new Intent(PhotoCallscreen_HomeActivity.this, PreviewActivityNew.class));
            }
        });

    }

    public Handler handler = new Handler();
    /**
     * Delay between reposts in milliseconds, so 60000 is one minute.
     */
    public int refreshDelay = 60000;
    public Runnable refreshRunnable;

    @Override
    public void onPause() {
        // Removes the pending post so the chain stops while the activity is not in the foreground.
        handler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result for code 100 with any permission still missing triggers a new request for
        // the whole list.
        if (requestCode == 100 && !hasPermissions(PhotoCallscreen_HomeActivity.this, required_permissions)) {
            ActivityCompat.requestPermissions(this, required_permissions, 100);
        }
    }

    @Override
    public void onResume() {
        AllAdsKeyPlace.Strcheckad = "StrOpen";
        // The runnable only reposts itself, reading the field when it runs; it is replaced on
        // every resume, and onPause removes the current one.
        refreshRunnable = () -> handler.postDelayed(refreshRunnable, refreshDelay);
        handler.postDelayed(refreshRunnable, refreshDelay);
        super.onResume();
    }
}
