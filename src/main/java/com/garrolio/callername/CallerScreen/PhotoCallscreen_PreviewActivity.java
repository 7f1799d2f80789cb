/*
 * Shows a full-screen preview of the incoming-call screen. The saved accept and reject icons
 * bounce with a damped interpolator, the background follows the saved type, and the device
 * ringtone loops. onCreate binds views and loads content. onResume then starts vibration and the
 * flash blink, which both need preferences from setupContent, so that order matters. The torch
 * methods share the camera field: turnFlashOn and turnFlashOff open it on demand and releaseCamera
 * hands it back. onPause, onDestroy, Back and both call buttons stop vibration and release the
 * camera, and repeat calls do nothing once camera is null.
 */
package com.garrolio.callername.CallerScreen;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.R;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.PrefKeys;
import unnamed.Prefs;

public class PhotoCallscreen_PreviewActivity extends BaseActivity {
    public ImageView acceptImage;
    public Context context;
    public TextView numberText;
    public ImageView rejectImage;
    public TextView usernameText;
    public String acceptImageUrl;
    public String rejectImageUrl;
    /**
     * Non-null only while the torch is in use. openCamera, turnFlashOn, turnFlashOff and
     * releaseCamera all test it for null.
     */
    public Camera camera = null;
    public Camera.Parameters cameraParameters;
    public ImageView backgroundImage;
    public AppPrefs preferences;
    public Handler handler;
    /**
     * True while the torch is lit. The blink task reads it to pick the next step, and
     * releaseCamera resets it to false.
     */
    public boolean flashOn;
    public Typeface typeface;
    public Vibrator vibrator;
    /**
     * Rebuilt on every onResume. onPause removes the current instance from handler before the next
     * one is built.
     */
    public Runnable flashBlinkTask;
    public MediaPlayer ringtonePlayer;
    /**
     * Android reads this as alternating off and on times in milliseconds: wait 0, buzz 200, pause
     * 1000, buzz 400, pause 1000. startVibration repeats from index 0, so one cycle lasts 2600 ms.
     */
    public long[] vibratePattern = {0, 200, 1000, 400, 1000};

    // Damped cosine curve used for the bouncing call buttons.
    public class DampedSineInterpolator implements Interpolator {
        /**
         * A larger decay makes the swing fade more slowly. frequency sets how many swings fit into
         * the animation.
         */
        public double decay = 1.0d;
        public double frequency = 10.0d;

        public DampedSineInterpolator(double decay, double freq) {
            this.decay = decay;
            this.frequency = freq;
        }

        @Override
        public float getInterpolation(float input) {
            // Computes f(t) = 1 − e^(−t/decay)·cos(frequency·t), so f(0) = 0. With decay 0.2 and
            // frequency 20 as in setupContent, f(1) = 1 − e^−5·cos 20 ≈ 1 − 0.0067·0.408 ≈ 0.997,
            // so the bounce settles near 1 rather than exactly on it.
            return (float) ((Math.pow(Math.E, -input / this.decay) * -1.0d * Math.cos(this.frequency * input)) + 1.0d);
        }
    }

    /**
     * The torch mode is set to "off" before stopPreview and release, so the flash is dark when the
     * camera is handed back. With no camera held there is nothing to release. The field is cleared,
     * so the next torch tick opens a fresh camera. Any failure is only logged.
     */
    public void releaseCamera() {
        try {
            if (this.camera == null) {
                return;
            }
            this.cameraParameters = this.camera.getParameters();
            this.cameraParameters.setFlashMode("off");
            this.camera.setParameters(this.cameraParameters);
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
            this.flashOn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any pattern started by startVibration. vibrator is null until onCreate sets it, and
     * until then the call does nothing.
     */
    public void cancelVibration() {
        try {
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before loadFont and setupContent, which use these views and context.
     */
    public final void bindViews() {
        this.context = this;
        this.acceptImage = findViewById(R.id.accept);
        this.rejectImage = findViewById(R.id.reject);
        this.backgroundImage = findViewById(R.id.backgroundimage);
        this.usernameText = findViewById(R.id.username);
        this.numberText = findViewById(R.id.usernumber);
    }

    /**
     * Opens the default camera only if none is held. If Camera.open throws, camera stays null and
     * the error is logged. The caller's next camera call then throws, and the caller's own catch
     * logs that too.
     */
    public void openCamera() {
        try {
            if (this.camera == null) {
                try {
                    this.camera = Camera.open();
                    this.cameraParameters = this.camera.getParameters();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates preferences, which startVibration and initFlashBlink read later. It loads the saved
     * accept and reject icon URIs with Glide, falling back to the pair in the asset folder, starts
     * the bounce, and wires both icons to leave the preview.
     */
    public void setupContent() {
        try {
            this.preferences = new AppPrefs(this);
            this.acceptImageUrl = "file:///android_asset/" + PrefKeys.assetDir + "/c1/0.png";
            this.rejectImageUrl = "file:///android_asset/" + PrefKeys.assetDir + "/c1/1.png";
            String savedIcon = this.preferences.getStringOrDefault(PrefKeys.acceptKey, this.acceptImageUrl);
            String rejectIconUrl = this.preferences.getStringOrDefault(PrefKeys.rejectKey, this.rejectImageUrl);
            Glide.with(this.context).load(Uri.parse(savedIcon)).into(this.acceptImage);
            Glide.with(this.context).load(Uri.parse(rejectIconUrl)).into(this.rejectImage);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_jump);
            // Both icons share one Animation instance, so they bounce in step.
            animation.setInterpolator(new DampedSineInterpolator(0.2d, 20.0d));
            this.acceptImage.startAnimation(animation);
            this.rejectImage.startAnimation(animation);
            // Accept and reject act the same here: leave the preview and stop vibration and torch.
            // onBackPressed already does both, so these repeat calls find nothing left to stop.
            this.acceptImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoCallscreen_PreviewActivity.this.onBackPressed();
                    PhotoCallscreen_PreviewActivity.this.cancelVibration();
                    PhotoCallscreen_PreviewActivity.this.releaseCamera();
                }
            });
            this.rejectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoCallscreen_PreviewActivity.this.onBackPressed();
                    PhotoCallscreen_PreviewActivity.this.cancelVibration();
                    PhotoCallscreen_PreviewActivity.this.releaseCamera();
                }
            });
            // loadBackground catches only IOException itself. Any other exception it
            // throws lands in the catch below and skips resizeButtons.
            loadBackground();
            resizeButtons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the blink task and starts it only when the "flash" preference is on. Each tick flips
     * the torch and posts itself again 300 ms later. The torch is therefore lit for 300 ms and
     * dark for 300 ms until onPause removes the task.
     */
    public void initFlashBlink() {
        this.flashBlinkTask = new Runnable() {
            @Override
            public void run() {
                if (PhotoCallscreen_PreviewActivity.this.flashOn) {
                    PhotoCallscreen_PreviewActivity.this.turnFlashOff();
                    Log.i("FlashLight", " : OffFlash");
                } else {
                    PhotoCallscreen_PreviewActivity.this.turnFlashOn();
                    Log.i("FlashLight", " : OnFlash");
                }
                PhotoCallscreen_PreviewActivity.this.handler.postDelayed(this, 300L);
            }
        };
        boolean isFlashLightANDEnable = this.preferences.getBoolean("flash");
        if (isFlashLightANDEnable) {
            Log.i("FlashLight", " : overlay " + isFlashLightANDEnable);
            startFlashLoop();
        }
    }

    /**
     * Scales both icons against a 1080 x 1920 reference, where they are 218 x 218 px. Integer
     * division truncates: on 720 x 1280, 720·218/1080 = 145 and 1280·218/1920 = 145.
     */
    public void resizeButtons() {
        try {
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 218) / 1080, (getResources().getDisplayMetrics().heightPixels * 218) / 1920);
            this.acceptImage.setLayoutParams(buttonParams);
            this.rejectImage.setLayoutParams(buttonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the background by the "type" key in the static Prefs.preferences. The match is
     * case-sensitive, so "BG" and "bg" take different branches. For "BG" and "CameraBG" the saved
     * URI is opened through the content resolver, and ic_on1 is used if that throws an
     * IOException. For "bg" a theme path from preferences is used. Any other type leaves the
     * layout's own background in place.
     */
    public void loadBackground() {
        Drawable cameraDrawable;
        Drawable galleryDrawable;
        if (Prefs.preferences.getString("type", "").equals("BG")) {
            // try-with-resources closes the stream once decoding ends, also when it fails.
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(Prefs.imageUri))) {
                galleryDrawable = Drawable.createFromStream(in, Prefs.imageUri);
            } catch (IOException e) {
                galleryDrawable = getResources().getDrawable(R.drawable.ic_on1);
            }
            this.backgroundImage.setBackground(galleryDrawable);
        } else if (Prefs.preferences.getString("type", "").equals("CameraBG")) {
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(Prefs.cameraImageUri))) {
                cameraDrawable = Drawable.createFromStream(in, Prefs.cameraImageUri);
            } catch (IOException e) {
                cameraDrawable = getResources().getDrawable(R.drawable.ic_on1);
            }
            this.backgroundImage.setBackground(cameraDrawable);
        } else if (Prefs.preferences.getString("type", "").equals("bg")) {
            try {
                boolean defaultCheck = this.preferences.getBooleanOrDefault("defaultCheck", false);
                String filePath = this.preferences.getStringOrDefault("bgThemePath", "file:///android_asset/theme/bg2.jpg");
                if (filePath == null) {
                    return;
                }
                // When defaultCheck is set, filePath is decoded as a plain file path. Otherwise
                // Glide receives it as a URL string, such as the asset default.
                if (defaultCheck) {
                    this.backgroundImage.setImageBitmap(BitmapFactory.decodeFile(filePath));
                } else {
                    Glide.with(this).load(filePath).into(this.backgroundImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both text views share one typeface loaded from assets. If the font file fails to load, the
     * error is only logged and the default font stays.
     */
    public final void loadFont() {
        try {
            this.typeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
            this.usernameText.setTypeface(this.typeface);
            this.numberText.setTypeface(this.typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are bound before loadFont and setupContent use them. handler and vibrator are set
     * here, before onResume starts the blink and vibration that need them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callerscreen_activity_preview);
        AllAdsKeyPlace.LoadInterstitialAds(this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        // The static Prefs fields must be filled before setupContent, because loadBackground
        // reads them.
        Prefs.preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        Prefs.imageUri = Prefs.preferences.getString("resultUri_image_1", "");
        Prefs.cameraImageUri = Prefs.preferences.getString("resultUri_cameraImage_1", "");
        Prefs.preferences.getString("bg1", "");
        try {
            bindViews();
            loadFont();
            setupContent();
            // "vibrator" is the name behind Context.VIBRATOR_SERVICE.
            this.vibrator = (Vibrator) this.context.getSystemService("vibrator");
            this.handler = new Handler();
            // The ringtone loops. onPause pauses it and onResume plays it again; Back or destroy
            // releases it.
            this.ringtonePlayer = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
            this.ringtonePlayer.setLooping(true);
            this.ringtonePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.start();
        }
        // Both calls read preferences, which exists only after setupContent has run in onCreate.
        startVibration();
        initFlashBlink();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The blink task is posted again by initFlashBlink on resume.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.flashBlinkTask);
        }
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.pause();
        }
        cancelVibration();
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        // Covers finishing by any route other than Back. The null check keeps a player that
        // onBackPressed already released from being released twice.
        super.onDestroy();
        cancelVibration();
        releaseCamera();
        if (this.ringtonePlayer != null) {
            this.ringtonePlayer.release();
            this.ringtonePlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the cleanup below still runs right away. onPause and
        // onDestroy follow later and find camera and player already cleared.
        super.onBackPressed();
        cancelVibration();
        releaseCamera();
        if (this.ringtonePlayer != null) {
            // The player is stopped, reset and released in that order. Clearing the field keeps
            // onPause and onDestroy from touching the released player.
            this.ringtonePlayer.stop();
            this.ringtonePlayer.reset();
            this.ringtonePlayer.release();
            this.ringtonePlayer = null;
        }
    }

    /**
     * Repeat index 0 loops the pattern until cancelVibration runs. API 26 and up takes a
     * VibrationEffect, and older versions take the raw array.
     */
    public void startVibration() {
        if (this.preferences.getBoolean("vibrate")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.vibrator.vibrate(VibrationEffect.createWaveform(this.vibratePattern, 0));
            } else {
                this.vibrator.vibrate(this.vibratePattern, 0);
            }
        }
    }

    public void startFlashLoop() {
        // A delay of 0 queues the first tick on the handler's looper instead of running it inline.
        this.handler.postDelayed(this.flashBlinkTask, 0);
    }

    /**
     * Does nothing if the torch is already lit. Otherwise it opens the camera if needed, sets
     * torch mode and starts the preview. If the camera could not be opened, the next call throws,
     * the catch logs it, and flashOn stays false, so the next tick tries again.
     */
    public void turnFlashOn() {
        try {
            if (!this.flashOn) {
                Log.i("FlashLight", " :Flash Helper :  On");
                if (this.camera == null || this.cameraParameters == null) {
                    openCamera();
                }
                this.cameraParameters = this.camera.getParameters();
                this.cameraParameters.setFlashMode("torch");
                this.camera.setParameters(this.cameraParameters);
                this.camera.startPreview();
                this.flashOn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors turnFlashOn and acts only while flashOn is true; stopPreview follows the off mode.
     * The camera stays open between ticks, and only releaseCamera lets it go.
     */
    public void turnFlashOff() {
        try {
            if (this.flashOn) {
                Log.i("FlashLight", " :Flash Helper :  Off");
                if (this.camera == null || this.cameraParameters == null) {
                    openCamera();
                }
                this.cameraParameters = this.camera.getParameters();
                this.cameraParameters.setFlashMode("off");
                this.camera.setParameters(this.cameraParameters);
                this.camera.stopPreview();
                this.flashOn = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
