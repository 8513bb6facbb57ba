/*
 * Downloads a URL into a file with OkHttp on a background thread. It relays progress, success and
 * failure to a CallBack through a Handler, so the callbacks run on the thread whose Looper created
 * the instance. The returned Call lets the caller cancel.
 */
package com.lornevio.camera.video.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownLoad {

    /**
     * Each read fills at most 8 * 1024 = 8192 bytes.
     */
    public static final int READ_SIZE = 8 * 1024;

    private String url;

    private String FILE_PATH;

    private CallBack callBack;

    /**
     * Bound to the Looper of the constructing thread, which must have one. Message codes: 1 is
     * progress with arg1 total and arg2 downloaded, 0 is success, -1 is failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    callBack.onLoading(msg.arg1, msg.arg2);
                    break;
                case 0:
                    callBack.onSuccess();
                    break;
                case -1:
                    callBack.onFailure();
                    break;
            }
        }
    };


    public FileDownLoad(String url, String FILE_PATH, CallBack callBack) {
        this.url = url;
        this.FILE_PATH = FILE_PATH;
        this.callBack = callBack;
    }


    /**
     * Creates the target's parent directories, then calls onStart synchronously on the caller's
     * thread before the request is enqueued.
     */
    public Call download() {
        final File file = new File(FILE_PATH);
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        final Request request = new Request.Builder().url(url).build();
        Call call = OkHttpUtil.getDownloadClient().newCall(request);
        callBack.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An HTTP error status is treated like a network failure, and the response is
                // closed here because no body is read.
                if (!response.isSuccessful()) {
                    response.close();
                    handler.sendEmptyMessage(-1);
                    return;
                }
                try (FileOutputStream fos = new FileOutputStream(new File(FILE_PATH));
                     InputStream is = response.body().byteStream()) {
                    // OkHttp reports -1 when the length is unknown; both counters are cast to int
                    // for the message arguments.
                    long total = response.body().contentLength();
                    long current = 0;

                    byte[] buffer = new byte[READ_SIZE];
                    int len = 0;
                    int i = 0;
                    while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, len);
                        current += len;
                        i++;
                        // report progress every 25 reads
                        if (i % 25 == 0) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.arg1 = (int) total;
                            message.arg2 = (int) current;
                            handler.sendMessage(message);
                        }
                    }
                    // Sent only after read returns a non-positive count, i.e. at end of stream.
                    handler.sendEmptyMessage(0);
                } catch (IOException e) {
                    handler.sendEmptyMessage(-1);
                }
            }
        });
        return call;
    }


    /**
     * onStart is invoked directly by download; onLoading, onSuccess and onFailure arrive through
     * the handler.
     */
    public interface CallBack {

        //开始下载
        void onStart();

        void onLoading(int totalSize, int downLoadSize);

        void onSuccess();

        void onFailure();
    }

}
