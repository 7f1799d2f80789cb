/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

import java.io.IOException;

public class DownloadError {
    public IOException cause;

    public DownloadError(IOException cause) {
        this.cause = cause;
    }
}
