/*
 * Takes the percentage as a long and narrows it to int for setProgress, so a download callback
 * that reports longs can feed it directly.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The preview's download bar: a horizontal ProgressBar (max 100) that takes the percentage.
 */
public class DownloadProgressView extends ProgressBar {

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentProgress(long percent) {
        setProgress((int) percent);
    }
}
