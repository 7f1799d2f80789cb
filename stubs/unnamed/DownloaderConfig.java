/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

public class DownloaderConfig {
    // A resumable download continues the partial file an interrupted one left behind.
    public boolean resumable;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public DownloaderConfig config = new DownloaderConfig();

        public void setResumable(boolean resumable) {
            config.resumable = resumable;
        }

        public DownloaderConfig build() {
            return config;
        }
    }
}
