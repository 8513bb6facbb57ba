// Stand-in for Huawei HMS 2.x SDK (com.huawei.hms.api.HuaweiApiClient): no HMS Core here, so connect() just
// reports a connection (on the main thread) when an API was added, and a failure otherwise.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    /** ConnectionResult code when no API was added. */
    public static final int API_UNAVAILABLE = 1;

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private final List<String> apis = new ArrayList<>();
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addApi(String api) {
            apis.add(api);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(context, apis, failedListener);
        }
    }

    private final Context context;
    private final List<String> apis;
    private final OnConnectionFailedListener failedListener;
    private ConnectionCallbacks callbacks;
    private boolean connected;

    private HuaweiApiClient(Context context, List<String> apis, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.apis = apis;
        this.failedListener = failedListener;
    }

    public Context getContext() {
        return context;
    }

    public void setConnectionCallbacks(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * This stub reports a connection whenever any API was added, with no check for HMS Core on the
     * device, while the real client has to reach the HMS Core service and can fail for other
     * reasons.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (apis.isEmpty()) {
                if (failedListener != null) failedListener.onConnectionFailed(new ConnectionResult(API_UNAVAILABLE));
                return;
            }
            connected = true;
            if (callbacks != null) callbacks.onConnected();
        });
    }

    public boolean isConnected() {
        return connected;
    }
}
