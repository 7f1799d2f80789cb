/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

// Called on the main thread for each chunk received, when the size is known.
public interface OnDownloadProgressListener {
    void onProgress(DownloadProgress progress);
}
