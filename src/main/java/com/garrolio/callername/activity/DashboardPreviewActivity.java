/*
 * Previews a downloaded video as an incoming-call screen, with pulsing accept and decline buttons
 * that both close it. The flash and vibration toggles write through CallerSettings and update
 * their icons at once. The set-caller button stores the video's path as the call background. The
 * video and its controls appear only when the file for the requested position exists.
 */
package com.garrolio.callername.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.CallerSettings;
import unnamed.DataBindingUtil;
import unnamed.PreviewActivityBinding;

public class DashboardPreviewActivity extends BaseActivity{

    public PreviewActivityBinding binding;
    public CallerSettings callerSettings;
    public File videoFile;
    public int videoPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_preview_new);

        AllAdsKeyPlace.LoadInterstitialAds(DashboardPreviewActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(DashboardPreviewActivity.this);

        {
            callerSettings =new CallerSettings(DashboardPreviewActivity.this);

            // Icons mirror the stored state: flash on shows ic_flashon, and vibration on shows
            // ic_phone while off shows ic_phonevibration.
            binding.flashButton.setImageResource(callerSettings.isFlashEnabled()?R.drawable.ic_flashon:R.drawable.ic_flashoff);
            binding.vibrationButton.setImageResource(callerSettings.isVibrationEnabled()?R.drawable.ic_phone:R.drawable.ic_phonevibration);

            // A missing "pos" extra falls back to 0, i.e. video0.mp4.
            videoPosition = getIntent().getIntExtra("pos",0);
            // Path example: pos 2 gives video2.mp4 inside the My_Video folder of the public
            // Downloads directory.
            String filePath = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + "My_Video"+"/video"+videoPosition+".mp4";

            videoFile = new File(filePath);
            // Only here are the set-caller, flash and vibration buttons made visible and the image
            // swapped for the video. Without the file, the layout's own visibility stays
            // unchanged.
            if(videoFile.exists()) {
                binding.setCallerButton.setVisibility(View.VISIBLE);
                binding.flashButton.setVisibility(View.VISIBLE);
                binding.vibrationButton.setVisibility(View.VISIBLE);

                binding.previewImage.setVisibility(View.GONE);
                binding.previewVideo.setVisibility(View.VISIBLE);
                binding.previewVideo.setVideoPath(videoFile.getAbsolutePath());
                // Restarting on completion loops the preview; onPrepared starts the first play
                // once the player is ready.
                binding.previewVideo.setOnCompletionListener(MediaPlayer::start);
                binding.previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
            }

            //Animation on button
            {
                // One Animation instance drives both buttons, so they pulse together.
                Animation vibration = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibration);
                binding.declineButton.startAnimation(vibration);
                binding.acceptButton.startAnimation(vibration);
            }

            binding.declineButton.setOnClickListener(view -> {
                finish();
            });

            binding.acceptButton.setOnClickListener(view -> {
                finish();
            });

            // Each toggle flips the stored flag and then redraws the icon from the stored value,
            // so icon and setting stay matched.
            binding.vibrationButton.setOnClickListener(view -> {//for vibration or ringtone mode
                if(callerSettings.isVibrationEnabled()){
                    callerSettings.setVibrationEnabled(false);
                }else{
                    callerSettings.setVibrationEnabled(true);
                }
                binding.vibrationButton.setImageResource(callerSettings.isVibrationEnabled()?R.drawable.ic_phone:R.drawable.ic_phonevibration);
            });

            binding.flashButton.setOnClickListener(view -> {//for flash mode
                if(callerSettings.isFlashEnabled()){
                    callerSettings.setFlashEnabled(false);
                }else {
                    callerSettings.setFlashEnabled(true);
                }
                binding.flashButton.setImageResource(callerSettings.isFlashEnabled()?R.drawable.ic_flashon:R.drawable.ic_flashoff);

            });

            binding.setCallerButton.setOnClickListener(view -> {//for set video on caller screen
                // This button is shown only if the file existed when the screen was created, so
                // the saved path pointed to a real file at that moment.
                if(callerSettings.isDefaultBackground()){
                    callerSettings.setDefaultBackground(false);
                }
                callerSettings.setBackgroundPath(videoFile.getAbsolutePath());

                Toast.makeText(this, "Successfull Set Caller", Toast.LENGTH_SHORT).show();
            });

        }


    }
}
