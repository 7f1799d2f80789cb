/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

public class DownloadProgress {
    public long currentBytes;
    public long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
