/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

import android.content.Context;

public class VideoDownloader {
    public static DownloaderConfig config = new DownloaderConfig();
    public static int lastId;

    public static void initialize(Context context, DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(++lastId, url, dirPath, fileName);
    }

    // Nothing pauses a download here, so a started one is still running: there is nothing to resume.
    public static void resume(int downloadId) {
    }
}
