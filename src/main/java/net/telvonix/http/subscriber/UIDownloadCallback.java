/*
 * Re-posts each DownloadCallback event as a Message to a Handler on the main looper, which
 * dispatches it to onUISuccess, onUIFail or onUIProgress. Subclasses override those empty methods
 * to update UI while the download callbacks arrive on any thread.
 */
package net.telvonix.http.subscriber;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

/**
 * UIDownloadCallback， 在主线程中进行回调
 */
public class UIDownloadCallback implements DownloadCallback {

    private static final int DOWNLOAD_SUCCESS = 0x0001;
    private static final int DOWNLOAD_FAILED = 0x0002;
    private static final int DOWNLOAD_PROGRESS = 0x0003;

    @Override
    public void onProgress(long progress, long total) {
        // Progress and total are boxed into a two-element Long[] so one Message carries both;
        // handleMessage unpacks them in the same order.
        handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, new Long[]{progress, total}));
    }

    @Override
    public void onSuccess(File file) {
        handler.sendMessage(handler.obtainMessage(DOWNLOAD_SUCCESS, file));
    }

    @Override
    public void onFail() {
        handler.sendMessage(handler.obtainMessage(DOWNLOAD_FAILED));
    }

    /**
     * Bound to Looper.getMainLooper() rather than the creating thread's looper, so an instance can
     * be built off the main thread and still deliver there.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case DOWNLOAD_SUCCESS:
                    onUISuccess((File)msg.obj);
                    break;
                case DOWNLOAD_FAILED:
                    onUIFail();
                    break;
                case DOWNLOAD_PROGRESS:
                    Long[] arrs = (Long[]) msg.obj;
                    onUIProgress(arrs[0], arrs[1]);
                    break;
            }
        }
    };

    public void onUISuccess(File file) {

    }

    public void onUIFail() {
    }

    public void onUIProgress(long progress, long total) {

    }
}
