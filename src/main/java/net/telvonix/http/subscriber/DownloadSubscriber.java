/*
 * Writes a response body to a file path and reports the outcome to an optional DownloadCallback.
 * onNext streams the body to disk first, then calls onSuccess with a File for the same path or
 * onFail. onError only calls onFail, and no progress is ever reported from here.
 */
package net.telvonix.http.subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * downloader change response to file
 */
public class DownloadSubscriber extends SimpleSubscriber<ResponseBody> {

    private String filepath;

    private DownloadCallback downloadCallback;

    public DownloadSubscriber(String filepath, DownloadCallback downloadCallback) {
        this.filepath = filepath;
        this.downloadCallback = downloadCallback;
    }


    @Override
    public void onError(Throwable throwable) {
        if (downloadCallback!=null){
            downloadCallback.onFail();
        }
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        // The write happens before the null check, so a download with no callback still lands on
        // disk.
        boolean written = writeResponseBodyToDisk(filepath, responseBody);
        if (downloadCallback == null) {
            return;
        }
        if (written) {
            downloadCallback.onSuccess(new File(filepath));
        }else {
            downloadCallback.onFail();
        }

    }

    /**
     * 将下载的内容写入指定文件
     */
    private boolean writeResponseBodyToDisk(String filepath, ResponseBody body) {
        try {
            // A path with no parent makes getParentFile() return null; the NullPointerException is
            // caught by the outer catch and the method returns false.
            File futureStudioIconFile = new File(filepath);

            if (!futureStudioIconFile.getParentFile().exists()) {
                futureStudioIconFile.getParentFile().mkdirs();
            }
            // Any file already at the path is deleted before writing, so a failed download leaves
            // at most a partial new file.
            if (futureStudioIconFile.exists()) {
                futureStudioIconFile.delete();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1; only the count read is
                // written, so a last short chunk is not padded.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // If a close throws in this finally, that exception replaces a pending return true
                // and the outer catch turns it into false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (java.lang.Exception e) {
            return false;
        }

    }


}
