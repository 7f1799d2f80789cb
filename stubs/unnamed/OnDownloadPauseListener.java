/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

// Nothing pauses a download here, so this is never called.
public interface OnDownloadPauseListener {
    void onPause();
}
