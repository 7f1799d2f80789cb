/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

// Called on the main thread: once the file is complete under its name, or with the failure.
public interface OnDownloadCompleteListener {
    void onDownloadComplete();

    void onError(DownloadError error);
}
