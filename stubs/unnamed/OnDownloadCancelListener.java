/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

// Nothing cancels a download here; the caller implements it with no method.
public interface OnDownloadCancelListener {
}
