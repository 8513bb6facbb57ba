package net.telvonix.http.subscriber;

import java.io.File;

/**
 * download interface,
 * use progress msg and downloaded file.
 */
public interface DownloadCallback {

    void onProgress(long progress, long total);

    void onSuccess(File file);

    /**
     * No cause is passed on; callers only learn that the download failed.
     */
    void onFail();
}
