/*
 * Looks up each view by id once, in the constructor, so it must be created after setContentView
 * with that layout; DataBindingUtil does both in that order. If an id is not in the layout, its
 * field is left null.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.garrolio.callername.R;

/**
 * The views of R.layout.activity_preview_new, one field per id.
 */
public class PreviewActivityBinding {
    public ImageView flashButton;
    public ImageView vibrationButton;
    public ImageView previewImage;
    public VideoView previewVideo;
    public View setCallerButton;
    public View downloadLayout;
    public DownloadProgressView downloadProgressBar;
    public View declineButton;
    public View acceptButton;

    public PreviewActivityBinding(Activity activity) {
        flashButton = activity.findViewById(R.id.flashButton);
        vibrationButton = activity.findViewById(R.id.vibrationButton);
        previewImage = activity.findViewById(R.id.previewImage);
        previewVideo = activity.findViewById(R.id.previewVideo);
        setCallerButton = activity.findViewById(R.id.setCallerButton);
        downloadLayout = activity.findViewById(R.id.downloadLayout);
        // findViewById is generic, so the assignment to DownloadProgressView holds only if the
        // layout declares that class for this id.
        downloadProgressBar = activity.findViewById(R.id.downloadProgressBar);
        declineButton = activity.findViewById(R.id.declineButton);
        acceptButton = activity.findViewById(R.id.acceptButton);
    }
}
