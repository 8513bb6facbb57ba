package net.telvonix.http.subscriber;

import android.util.Log;

import okhttp3.ResponseBody;

/**
 * Extends SimpleSubscriber. StringCallback
 */
public abstract class StringCallback extends SimpleSubscriber<ResponseBody> {

    private static final String TAG = "StringCallback";

    public abstract void onSuccess(String result);


    /**
     * string() reads the whole body into memory. A read failure or an exception thrown by
     * onSuccess is passed to onError.
     */
    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            String s = responseBody.string();
            Log.i(TAG, "OKHttp response onNext: " + s);
            onSuccess(s);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }
}
