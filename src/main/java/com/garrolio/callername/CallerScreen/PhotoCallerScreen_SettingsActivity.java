/*
 * Settings screen that ties two seek bars to the ring and music stream volumes, and two switches
 * to stored flags, all through CallerSettings. On create, each stream is set to its saved volume.
 * Each bar's range is set to that stream's maximum, and its position to the volume the system
 * reports back. Moving a bar sets the stream and saves the volume the system actually applied.
 * Each switch loads its saved state, writes every change back and shows an On or Off toast.
 */
package com.garrolio.callername.CallerScreen;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.garrolio.callername.AdsCode.AllAdsKeyPlace;
import com.garrolio.callername.AdsCode.CommonAds;
import com.garrolio.callername.R;

import unnamed.CallerSettings;
import unnamed.BaseActivity;

public class PhotoCallerScreen_SettingsActivity extends BaseActivity {


    public AudioManager aManager;
    public SeekBar ring_volume_bar;

    public CallerSettings settingsStore;
    public SwitchCompat VswitchOnOff, FswitchOnOff;


    public SeekBar music_volume_bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_settings_home);


        //loadInterstitialads and show
        AllAdsKeyPlace.LoadInterstitialAds(PhotoCallerScreen_SettingsActivity.this);
        AllAdsKeyPlace.ShowInterstitialAdsOnCreate(PhotoCallerScreen_SettingsActivity.this);


        //loadNativeAds
        CommonAds.NativeAdd(PhotoCallerScreen_SettingsActivity.this, findViewById(R.id.adsContainer), findViewById(R.id.rlBanner));




        settingsStore = new CallerSettings(this);


        aManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ring_volume_bar = findViewById(R.id.seekBar1);
        // The bar's range matches the ring stream's own steps, so each progress value is a volume
        // index. For example, a maximum of 7 gives a bar from 0 to 7.
        ring_volume_bar.setMax(aManager.getStreamMaxVolume(AudioManager.STREAM_RING));

        // volume
        aManager.setStreamVolume(AudioManager.STREAM_RING, settingsStore.getRingVolume(), 0);
        ring_volume_bar.setProgress(aManager.getStreamVolume(AudioManager.STREAM_RING));

        // The listener is attached after the initial setProgress, so loading the screen triggers
        // no write.
        ring_volume_bar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Runs for every progress change, whether or not it came from the user.
                        aManager.setStreamVolume(AudioManager.STREAM_RING,
                                progress, 0);

                        // Saves the level read back from the system rather than progress, so the
                        // stored value follows the real stream level.
                        settingsStore.setRingVolume(aManager.getStreamVolume(AudioManager.STREAM_RING));

                    }
                });


        music_volume_bar = findViewById(R.id.seekBar2);

        // volume
        aManager.setStreamVolume(AudioManager.STREAM_MUSIC, settingsStore.getMusicVolume(), 0);
        music_volume_bar.setMax(aManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        music_volume_bar.setProgress(aManager.getStreamVolume(AudioManager.STREAM_MUSIC));


        music_volume_bar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {


                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        aManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                progress, 0);

                        // Same read-back pattern as the ring bar.
                        settingsStore.setMusicVolume(aManager.getStreamVolume(AudioManager.STREAM_MUSIC));

                    }
                });


        VswitchOnOff = findViewById(R.id.VswitchOnOff);
        // The saved state is applied before the listener exists, so restoring it neither writes
        // back nor shows a toast.
        VswitchOnOff.setChecked(settingsStore.isVSwitchOn());
        VswitchOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {

            settingsStore.setVSwitchOn(isChecked);

            if (isChecked) {
                Toast t = Toast.makeText(
                        PhotoCallerScreen_SettingsActivity.this, "On",
                        Toast.LENGTH_SHORT);
                t.show();
            } else {

                Toast t = Toast
                        .makeText(PhotoCallerScreen_SettingsActivity.this, "Off", Toast.LENGTH_SHORT);
                t.show();
            }

        });

        FswitchOnOff = findViewById(R.id.FswitchOnOff);
        // Same load-then-listen order as VswitchOnOff, so restoring the saved state shows no
        // toast.
        FswitchOnOff.setChecked(settingsStore.isFSwitchOn());
        FswitchOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {


            // The flag is saved before the toast is shown, on both the on and off paths.
            settingsStore.setFSwitchOn(isChecked);

            if (isChecked) {

                Toast t = Toast
                        .makeText(PhotoCallerScreen_SettingsActivity.this, "On", Toast.LENGTH_SHORT);
                t.show();

            } else {
                Toast t = Toast
                        .makeText(PhotoCallerScreen_SettingsActivity.this, "Off", Toast.LENGTH_SHORT);
                t.show();
            }

        });


    }


}
