/*
 * Shows a full-screen preview of an incoming-call background, chosen by the extra the launching
 * Intent carries: an image URL, a video URL, a drawable resource id, or none, in which case the
 * background already saved in CallerSettings is shown. Video is cached under
 * Downloads/My_Video/<name>.mp4. When that file is missing, downloadVideo fetches it, and its
 * completion listener switches the screen from the progress layout to the looping video. Flash and
 * vibration buttons flip their settings in place. The set-caller button stores the previewed item
 * as the background path that the no-extra branch later reads back.
 */
package com.garrolio.callername.CallerScreen;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.R;

import java.io.File;

import unnamed.BaseActivity;
import unnamed.CallerSettings;
import unnamed.DataBindingUtil;
import unnamed.DownloadError;
import unnamed.DownloadProgress;
import unnamed.DownloadRequest;
import unnamed.DownloaderConfig;
import unnamed.OnDownloadCancelListener;
import unnamed.OnDownloadCompleteListener;
import unnamed.OnDownloadPauseListener;
import unnamed.OnDownloadProgressListener;
import unnamed.OnDownloadStartListener;
import unnamed.PreviewActivityBinding;
import unnamed.VideoDownloader;

public class PreviewActivityNew extends BaseActivity {
    public PreviewActivityBinding binding;
    /**
     * Assigned in the VideoUrl branch before the file is known to exist, and again when the
     * download completes; the set-caller button saves its absolute path.
     */
    public File videoFile;
    public static String videoUrl;
    public String videoName;
    public CallerSettings settings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_preview_new);

        AllAdsKeyPlace.LoadInterstitialAds(this);AllAdsKeyPlace.ShowInterstitialAdsOnCreate(this);
        settings = new CallerSettings(this);
        // These icons must follow the same mapping as the click handlers below: flash on shows
        // ic_flashon, and vibration on shows ic_phone.
        binding.flashButton.setImageResource(settings.isFlashEnabled() ? R.drawable.ic_flashon : R.drawable.ic_flashoff);
        binding.vibrationButton.setImageResource(settings.isVibrationEnabled() ? R.drawable.ic_phone : R.drawable.ic_phonevibration);

        // The extras are tested in a fixed order, so an Intent carrying both ImageUrl and VideoUrl
        // is treated as an image; the set-caller button checks them in the same order, so it saves
        // what is shown.
        if (getIntent().hasExtra("ImageUrl")) {

            Log.e("@@@@@", getIntent().getStringExtra("ImageUrl"));
            Glide.with(PreviewActivityNew.this).load(getIntent().getStringExtra("ImageUrl")).into(binding.previewImage);
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.previewVideo.setVisibility(View.GONE);
            binding.setCallerButton.setVisibility(View.VISIBLE);

        } else if (getIntent().hasExtra("VideoUrl")) {
            Log.e("@@@@@", getIntent().getStringExtra("VideoUrl"));
            videoUrl = getIntent().getStringExtra("VideoUrl");
            videoName = getIntent().getStringExtra("name");
            // For the name "ring" this gives <Downloads>/My_Video/ring.mp4; the download call and
            // its completion listener build the same path from a directory and a file name, so the
            // three must be changed together.
            String rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video/" + videoName + ".mp4";

            videoFile = new File(rootDir);

            if (videoFile.exists()) {
                Log.e("exist","Yes");

                binding.setCallerButton.setVisibility(View.VISIBLE);
                binding.flashButton.setVisibility(View.VISIBLE);
                binding.vibrationButton.setVisibility(View.VISIBLE);
                binding.previewImage.setVisibility(View.GONE);
                binding.previewVideo.setVisibility(View.VISIBLE);
                binding.previewVideo.setVideoPath(videoFile.getAbsolutePath());
                // Restarting on completion makes the preview loop; playback starts only once the
                // player reports it is prepared.
                binding.previewVideo.setOnCompletionListener(MediaPlayer::start);
                binding.previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            } else {
                Log.e("exist","No");
                String rootDirc = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video";
                String fileNamec = videoName + ".mp4";
                // The progress layout stays up until the download completes or fails; on this path
                // the set-caller, flash and vibration buttons are made visible only by the
                // completion listener.
                binding.downloadLayout.setVisibility(View.VISIBLE);
                DownloaderConfig.Builder builder = DownloaderConfig.newBuilder();

                builder.setResumable(true);
               DownloaderConfig downloaderConfig = builder.build();

                // The downloader is initialised with the resumable config before any request is
                // built; downloadVideo returns the id that is then passed to resume.
                VideoDownloader.initialize(PreviewActivityNew.this, downloaderConfig);
                int downloadId = downloadVideo(videoUrl, rootDirc, fileNamec);
                VideoDownloader.resume(downloadId);
            }
        } else if (getIntent().hasExtra("ImageInt")) {
            binding.previewImage.setImageResource(getIntent().getIntExtra("ImageInt", R.drawable.one));
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.previewVideo.setVisibility(View.GONE);
            binding.setCallerButton.setVisibility(View.VISIBLE);

        } else {
            // With no extra, the saved path is classified by its form: .jpg and .png go to Glide,
            // .mp4 plays as a looping video, an all-digit string such as "2131230800" is parsed
            // back into a drawable id, and anything else falls back to wallpaper1.
            if (settings.getBackgroundPath() != null) {
                if (settings.getBackgroundPath().endsWith(".jpg") || settings.getBackgroundPath().endsWith(".png")) {
                    Glide.with(PreviewActivityNew.this).load(settings.getBackgroundPath()).into(binding.previewImage);
                    binding.previewImage.setVisibility(View.VISIBLE);
                    binding.previewVideo.setVisibility(View.GONE);

                } else if (settings.getBackgroundPath().endsWith(".mp4")) {
                    binding.previewImage.setVisibility(View.GONE);
                    binding.previewVideo.setVisibility(View.VISIBLE);
                    binding.previewVideo.setVideoPath(settings.getBackgroundPath());
                    binding.previewVideo.setOnCompletionListener(MediaPlayer::start);
                    binding.previewVideo.setOnPreparedListener(MediaPlayer::start);
                } else if (settings.getBackgroundPath().matches("\\d+")) {
                    binding.previewImage.setImageResource(Integer.parseInt(settings.getBackgroundPath()));
                    binding.previewImage.setVisibility(View.VISIBLE);
                    binding.previewVideo.setVisibility(View.GONE);
                } else {
                    binding.previewImage.setImageResource(R.drawable.wallpaper1);
                    binding.previewImage.setVisibility(View.VISIBLE);
                    binding.previewVideo.setVisibility(View.GONE);
                }
            } else {
                // With nothing saved and no extra, the screen is a bare preview: wallpaper4 is
                // shown and the set-caller, flash and vibration buttons are hidden.
                binding.previewImage.setVisibility(View.VISIBLE);
                binding.previewImage.setImageResource(R.drawable.wallpaper4);
                binding.previewVideo.setVisibility(View.GONE);
                binding.setCallerButton.setVisibility(View.GONE);
                binding.flashButton.setVisibility(View.GONE);
                binding.vibrationButton.setVisibility(View.GONE);
            }
        }

        // One Animation instance drives both buttons, so they move in step.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibration);
        binding.declineButton.startAnimation(animation);
        binding.acceptButton.startAnimation(animation);

        // Both call buttons only close the preview; no call is answered or declined here.
        binding.declineButton.setOnClickListener(view -> {
            finish();
        });
        binding.acceptButton.setOnClickListener(view -> {
            finish();
        });

        // Flips the stored vibration flag and redraws the icon from the value read back, so the
        // icon matches what was saved.
        binding. vibrationButton.setOnClickListener(v -> {
            if (settings.isVibrationEnabled()) {
                settings.setVibrationEnabled(false);
            } else {
                settings.setVibrationEnabled(true);
            }
            binding.vibrationButton.setImageResource(settings.isVibrationEnabled() ? R.drawable.ic_phone : R.drawable.ic_phonevibration);

        });
        // The same toggle for flash; the change is saved immediately, even if the set-caller
        // button is never pressed.
        binding. flashButton.setOnClickListener(v -> {
            if (settings.isFlashEnabled()) {
                settings.setFlashEnabled(false);
            } else {
                settings.setFlashEnabled(true);
            }
            binding.flashButton.setImageResource(settings.isFlashEnabled() ? R.drawable.ic_flashon : R.drawable.ic_flashoff);
        });

        // Stores the previewed item in a form the no-extra branch above can parse: the image URL
        // as given, the downloaded file's absolute path, or the drawable id as a decimal string,
        // so 2131230800 becomes "2131230800".
        binding. setCallerButton.setOnClickListener(v -> {
            if (settings.isDefaultBackground()) {
                settings.setDefaultBackground(false);
            }
            if (getIntent().hasExtra("ImageUrl")) {
                settings.setBackgroundPath(getIntent().getStringExtra("ImageUrl"));
            } else if (getIntent().hasExtra("VideoUrl")) {
                settings.setBackgroundPath(videoFile.getAbsolutePath());
            } else if (getIntent().hasExtra("ImageInt")) {
                settings.setBackgroundPath(String.valueOf(getIntent().getIntExtra("ImageInt", R.drawable.wallpaper1)));
            }
            Toast.makeText(this, "Successfull Set Caller", Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Builds a download of videoUrl into rootDir/fileNamec, attaches progress and completion
     * listeners, and returns the id that request.start gives back; onCreate passes that id to
     * VideoDownloader.resume.
     */
    public int downloadVideo(String videoUrl, String rootDir, String fileNamec) {


        DownloadRequest request = VideoDownloader.download(videoUrl, rootDir, fileNamec).build();

// Listeners for start, pause, cancel and progress
        request.setOnStartListener(new OnDownloadStartListener() {
            @Override
            public void onStart() {

            }
        });


        request.setOnPauseListener(new OnDownloadPauseListener() {
            @Override
            public void onPause() {

            }
        });
        request.setOnCancelListener(new OnDownloadCancelListener() {
        });
        request.setOnProgressListener(new OnDownloadProgressListener() {
            @Override
            public void onProgress(DownloadProgress downloadProgress) {
                // Multiplying by 100 before dividing keeps the integer division from truncating:
                // 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25, whereas
                // 5,000,000 / 20,000,000 alone would be 0.
                long progressPercentage = downloadProgress.currentBytes * 100L / downloadProgress.totalBytes;
                binding.downloadProgressBar.setCurrentProgress(progressPercentage);

            }
        });
        // On completion the progress layout is swapped for the video and the controls; videoFile
        // is rebuilt from the same Downloads/My_Video path, so the set-caller button saves the
        // downloaded file.
        return request.start(new OnDownloadCompleteListener() {
            @Override
            public void onDownloadComplete() {
                binding.downloadLayout.setVisibility(View.GONE);
                binding.setCallerButton.setVisibility(View.VISIBLE);
                binding.flashButton.setVisibility(View.VISIBLE);
                binding.vibrationButton.setVisibility(View.VISIBLE);
                binding.previewImage.setVisibility(View.GONE);


                String rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "My_Video/" + fileNamec;
                Log.e("rootDir",rootDir);
                videoFile = new File(rootDir);

                Log.e("path",videoFile.getAbsolutePath());

                binding.previewVideo.setVisibility(View.VISIBLE);
                binding. previewVideo.setVideoPath(videoFile.getAbsolutePath());
                binding.previewVideo.setOnCompletionListener(MediaPlayer::start);
                binding. previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });

            }

            @Override
            public void onError(DownloadError downloadError) {
                // Nothing was saved to set: the progress goes and the user is told.
                binding.downloadLayout.setVisibility(View.GONE);
                Toast.makeText(PreviewActivityNew.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
