/*
 * An interface whose only method has a default body, so an implementer that overrides nothing gets
 * the preview-launch behaviour.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garrolio.callername.CallerScreen.PreviewActivityNew;

/**
 * What a tap on a video of the home's strip does. The home implements no method of its own, so
 * the tap opens the preview, which downloads the video by its URL and saves it under its name.
 */
public interface VideoCallback {

    /**
     * Passes videoUrl and name under the extra keys VideoUrl and name; the receiving activity has
     * to read exactly these keys.
     */
    default void onVideoClick(Context context, VideoItem video) {
        context.startActivity(new Intent(context, PreviewActivityNew.class)
                .putExtra("VideoUrl", video.videoUrl).putExtra("name", video.name));
    }
}
