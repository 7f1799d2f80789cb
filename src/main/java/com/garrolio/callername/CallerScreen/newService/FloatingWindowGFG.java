/*
 * Shows a small draggable overlay for the current call, with a video or image background and a
 * status line. The status reads Connecting while the call rings, or a running m:ss timer once it
 * is active. onCreate chooses the background from CallerSettings, takes the last entry of
 * CallActivity.CallData as the call, starts the timer through the Handler and adds the view to the
 * WindowManager. onDestroy stops the timer and removes the view. Tapping the open button stops the
 * service and opens CallActivity in a fresh task, and dragging the window moves it.
 */
package com.garrolio.callername.CallerScreen.newService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.telecom.Call;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.garrolio.callername.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import unnamed.CallEntry;
import unnamed.CallerSettings;

public class FloatingWindowGFG extends Service {
    /**
     * Same object the touch listener edits during a drag, so updateViewLayout applies the new x
     * and y to the window added with it.
     */
    public WindowManager.LayoutParams mParams;

    public ViewGroup rootView;

    public WindowManager windowManager;

    public ImageView openButton;

    public RelativeLayout expandLayout;

    public TextView connectText;

    public VideoView videoView;

    public ImageView backgroundImage;

    /**
     * Window type used for the overlay, depending on the OS version.
     */
    public int layoutType;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public CallerSettings settings;
    public Handler handler = null;
    /**
     * Uptime in milliseconds at which the timer reads 0:00, back-dated when the call already has a
     * duration.
     */
    public long baseTime = 0;
    public long savedTime = 0;
    public long elapsedMillis;
    public long totalTime = 0;
    public int seconds = 0;
    public int minutes;
    public int milliseconds;
    public CallEntry callInfo;

    public Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                elapsedMillis = SystemClock.uptimeMillis() - baseTime;
                totalTime = savedTime + elapsedMillis;
                // Splits the total time for display. For example, 75400 ms gives 75 seconds, then
                // minutes 1 and seconds 15, shown as "1:15"; %02d pads 5 seconds to "05".
                seconds = (int) (totalTime / 1000);
                minutes = seconds / 60;
                seconds = seconds % 60;
                milliseconds = (int) (totalTime % 1000);
                // Writes elapsed time back into the call entry, the value that getDuration returns
                // when start-up sets baseTime.
                callInfo.setDuration(elapsedMillis);
                connectText.setText(minutes + ":" + String.format("%02d", seconds));
                // A delay of 0 reposts at once, so the text is recomputed on every pass of the
                // main message loop rather than once a second. onDestroy removes these posts.
                handler.postDelayed(this, 0);
            } catch (Exception e) {
                // An exception here skips the repost, so the timer stops for good. A null callInfo
                // or handler would do this.
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        settings = new CallerSettings(getBaseContext());


        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getting a LayoutInflater
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        // receiving rootView layout
        rootView = (ViewGroup) inflater.inflate(R.layout.floating_layout, null);

        expandLayout = rootView.findViewById(R.id.imgExpand);
        openButton = rootView.findViewById(R.id.imgOpen);
        connectText = rootView.findViewById(R.id.txtConnect);
        backgroundImage = rootView.findViewById(R.id.backgroundimage);
        videoView = rootView.findViewById(R.id.andExoPlayerView);

        // listFiles returns null when Downloads/My_Video is missing or unreadable; that counts as
        // no files.
        if (settings.isRandomVideo()) {
            // Random-video mode plays a file picked from Downloads/My_Video on shared storage.
            String path
                    = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + "My_Video";
            File directory = new File(path);
            File[] files = directory.listFiles();
            ArrayList<String> mediaFiles = new ArrayList<String>();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    mediaFiles.add(files[i].getAbsolutePath());
                }
            }
            backgroundImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            if (mediaFiles.size() > 0) {
                try {
                    // nextInt(size) picks an index from 0 to size-1, so three files give index 0,
                    // 1 or 2.
                    videoView.setVideoPath(mediaFiles.get(new Random().nextInt(mediaFiles.size())));
                    videoView.start();
                    // loop the video
                    videoView.setOnCompletionListener(mp -> mp.start());
                } catch (Exception e) {
                    // Only exceptions thrown at once by setVideoPath or start reach this fallback;
                    // playback errors the VideoView reports later do not.
                    backgroundImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    // The fallback shows the saved background: a drawable id in digits, else an
                    // image file (or none).
                    if (settings.getBackgroundPath() != null && settings.getBackgroundPath().matches("\\d+")) {
                        backgroundImage.setImageResource(Integer.parseInt((settings.getBackgroundPath())));
                    } else {
                        Glide.with(this).load(settings.getBackgroundPath()).into(backgroundImage);
                    }
                }
            } else {
                // A missing or empty folder gets the same saved-background fallback as a video
                // that fails to start.
                backgroundImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                if (settings.getBackgroundPath() != null && settings.getBackgroundPath().matches("\\d+")) {
                    backgroundImage.setImageResource(Integer.parseInt((settings.getBackgroundPath())));
                } else {
                    Glide.with(this).load(settings.getBackgroundPath()).into(backgroundImage);
                }
            }
        } else {

            // The saved background is chosen by suffix. Files ending in .jpg or .png are loaded as
            // images, .mp4 files play in a loop, "R.<type>.<name>" names a bundled resource, and
            // anything else is parsed as a resource id.
            if (settings.getBackgroundPath() != null) {

                Log.e("@@@@@", "" + settings.getBackgroundPath());
                // The suffix checks are case-sensitive, so a name ending in ".JPG" falls through
                // to the later branches.
                if (settings.getBackgroundPath().endsWith(".jpg") || settings.getBackgroundPath().endsWith(".png")) {
                    Log.e("@@@@@", "" + settings.getBackgroundPath());
                    Glide.with(this).load(settings.getBackgroundPath()).into(backgroundImage);
                    backgroundImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                } else if (settings.getBackgroundPath().endsWith(".mp4")) {
                    backgroundImage.setVisibility(View.GONE);
                    Log.e("@@@@@", "" + settings.getBackgroundPath());
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(settings.getBackgroundPath());
                    videoView.start();
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } else if (settings.getBackgroundPath().startsWith("R.")) {
                    Log.e("@@@@@", settings.getBackgroundPath());
                    // "R.drawable.bg" becomes "drawable/bg" after dropping "R." and turning dots
                    // into slashes. getIdentifier looks this up in this package and returns 0 when
                    // no such resource exists.
                    backgroundImage.setImageResource(getResources().getIdentifier(settings.getBackgroundPath().substring(2).replace('.', '/'), null, getPackageName()));
                    backgroundImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                } else {
                    // Any other value must be all digits; otherwise parseInt throws
                    // NumberFormatException, which nothing here catches.
                    backgroundImage.setImageResource(Integer.parseInt((settings.getBackgroundPath())));
                    backgroundImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                }
            } else {
                // With no saved background, the bundled raw video plays from an android.resource
                // URI built from the package name and raw id.
                String path = "android.resource://" + getPackageName() + "/" + R.raw.background_one;

                backgroundImage.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(path);

                videoView.start();
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
        }

        // This requires CallData to be non-null and non-empty. The last entry is taken as the
        // current call.
        callInfo = CallActivity.CallData.get(CallActivity.CallData.size() - 1);

        // Any other state, such as dialing or on hold, leaves the laid-out text and starts no
        // timer.
        if (callInfo.getCall().getState() == Call.STATE_RINGING) {
            connectText.setText("Connecting");
        } else if (callInfo.getCall().getState() == Call.STATE_ACTIVE) {
            // onCreate runs on the main thread, so this Handler posts to the main looper and the
            // timer updates the view on that thread.
            handler = new Handler();
            // baseTime is read when this delayed task runs, half a second after onCreate, not at
            // window creation.
            handler.postDelayed(() -> {
                // The duration is treated as elapsed milliseconds, and 0 means not yet recorded.
                // For example, 30000 back-dates baseTime so the display starts at 0:30.
                if (callInfo.getDuration() == 0) {
                    baseTime = SystemClock.uptimeMillis();
                } else {
                    baseTime = SystemClock.uptimeMillis() - callInfo.getDuration();
                }
                timerRunnable.run();
            }, 500);
        }


        // From Android O, apps may only use TYPE_APPLICATION_OVERLAY for overlay windows; before it
        // TYPE_PHONE is the overlay type that SYSTEM_ALERT_WINDOW allows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutType = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // The window is 28% of the screen width by 25% of its height, so 1080x2340 pixels gives
        // 302x585. FLAG_NOT_FOCUSABLE leaves focus and key input with the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                (int) (width * (0.28f)),
                (int) (height * (0.25f)),
                layoutType,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );


        // specify the layout params
        // then display the windows
        params.gravity = Gravity.CENTER;
        // With CENTER gravity, x and y are offsets from the screen centre, so 0,0 places the
        // window in the middle.
        params.x = 0;
        params.y = 0;

        mParams = params;
        // Adding an overlay needs the draw-over-other-apps permission, and addView throws when it
        // is not granted.
        windowManager.addView(rootView, mParams);

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close the service; onDestroy removes the view from the window
                stopSelf();

                // start a new activity
                Intent intent = new Intent(FloatingWindowGFG.this, CallActivity.class);

                // set the flag of the intent
                // this is required
                // otherwise the service cannot start a activity
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intent);
            }
        });

        // implement the rootView touch listener
        rootView.setOnTouchListener(new View.OnTouchListener() {

            WindowManager.LayoutParams params = mParams;

            double x;
            double y;
            double pressedX;
            double pressedY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, records the window offset and the finger's raw screen
                        // position. Raw coordinates are used because view-relative ones shift as
                        // the window itself moves.
                        x = params.x;
                        y = params.y;
                        pressedX = event.getRawX();
                        pressedY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves the window by the finger's travel since the press. With the window
                        // at x 0 and the press at 500, a finger at 560 sets params.x to 60.
                        params.x = (int) (x + (event.getRawX() - pressedX));
                        params.y = (int) (y + (event.getRawY() - pressedY));
                        windowManager.updateViewLayout(rootView, params);

                    // ACTION_MOVE has no break and falls into default, which only breaks.
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
        // The call timer reposts itself, so its pending runs go with the service.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        windowManager.removeView(rootView);
    }
}
