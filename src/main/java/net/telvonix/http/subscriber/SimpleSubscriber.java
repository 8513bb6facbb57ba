/*
 * Base subscriber that ignores onCompleted and onNext and only logs errors under the "AHttpClient"
 * tag; subclasses override what they need.
 */
package net.telvonix.http.subscriber;

import android.util.Log;

import rx.Subscriber;

/**
 * SimpleSubscriber
 */
public class SimpleSubscriber<T> extends Subscriber<T> {


    private static final String TAG = "AHttpClient";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(TAG, "onError: ", throwable);
    }

    @Override
    public void onNext(T t) {
    }

}
