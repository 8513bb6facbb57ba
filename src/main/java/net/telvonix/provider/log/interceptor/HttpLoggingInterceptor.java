/*
 * Wraps each OkHttp call with a debug log line before proceeding and one after, timed with
 * nanoTime. A failed call is logged and the same IOException is rethrown.
 */
package net.telvonix.provider.log.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network interceptor that logs each request line and its reply status, length and time (bodies
 * are not logged).
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "okhttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + request.url() + " " + e);
            throw e;
        }
        // Integer division truncates, so 2,750,000 ns is logged as 2ms.
        long ms = (System.nanoTime() - start) / 1000000;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms, "
                + response.header("Content-Length", "?") + " bytes)");
        return response;
    }
}
