/*
 * Stand-in for the video downloader library (PRDownloader, not served from Maven Central), with
 * the names and methods PreviewActivityNew calls.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: fetched over HTTP on its own thread into <name>.part, renamed to <name> when
 * complete (so an existing file is always whole); start, progress and the result are posted to
 * the main thread.
 */
public class DownloadRequest {
    public int id;
    public String url;
    public String dirPath;
    public String fileName;
    public OnDownloadStartListener startListener;
    public OnDownloadProgressListener progressListener;
    public Handler mainThread = new Handler(Looper.getMainLooper());

    public DownloadRequest(int id, String url, String dirPath, String fileName) {
        this.id = id;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    // The builder step of the library; the request is complete already.
    public DownloadRequest build() {
        return this;
    }

    public void setOnStartListener(OnDownloadStartListener listener) {
        startListener = listener;
    }

    // Nothing pauses or cancels a download here, so these listeners are never called.
    public void setOnPauseListener(OnDownloadPauseListener listener) {
    }

    public void setOnCancelListener(OnDownloadCancelListener listener) {
    }

    public void setOnProgressListener(OnDownloadProgressListener listener) {
        progressListener = listener;
    }

    public int start(OnDownloadCompleteListener listener) {
        new Thread(() -> {
            try {
                download();
                mainThread.post(listener::onDownloadComplete);
            } catch (IOException e) {
                mainThread.post(() -> listener.onError(new DownloadError(e)));
            }
        }).start();
        return id;
    }

    public void download() throws IOException {
        File part = new File(dirPath, fileName + ".part");
        part.getParentFile().mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        long done = VideoDownloader.config.resumable && part.exists() ? part.length() : 0;
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException("HTTP " + status + " for " + url);
        }
        // Only a 206 answer continues the partial file; a full answer starts it over.
        boolean append = status == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
            done = 0;
        }
        long length = connection.getContentLengthLong();
        long total = done + length;
        if (startListener != null) {
            mainThread.post(startListener::onStart);
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
                done += count;
                // Progress needs the size (the caller divides by it), so none is sent without one.
                if (progressListener != null && length > 0) {
                    DownloadProgress progress = new DownloadProgress(done, total);
                    mainThread.post(() -> progressListener.onProgress(progress));
                }
            }
        }
        if (!part.renameTo(new File(dirPath, fileName))) {
            throw new IOException("cannot rename " + part);
        }
    }
}
