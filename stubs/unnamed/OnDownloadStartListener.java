/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

// Called on the main thread when the transfer begins.
public interface OnDownloadStartListener {
    void onStart();
}
