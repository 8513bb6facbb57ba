package net.telvonix.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP client: an OkHttp client with the app's interceptors and the base URL of the
 * in-use server, and the request operations of SimpleSubscription on them. get() asks the holder
 * given to init for a client on each call, so a server switched later is used at once; every client
 * shares one connection pool and dispatcher.
 */
public class AHttpClient extends SimpleSubscription {
    private static final OkHttpClient BASE = new OkHttpClient();

    private static IAHttpClient holder;

    private AHttpClient(OkHttpClient client, String baseUrl) {
        super(client, baseUrl);
    }

    /**
     * holder is the application, which builds the client.
     */
    public static void init(IAHttpClient holder) {
        AHttpClient.holder = holder;
    }

    public static AHttpClient get() {
        return holder.getAClient();
    }

    /**
     * The OkHttp client of get(); before init, a plain client.
     */
    public static OkHttpClient getOkHttpClient() {
        return holder == null ? BASE : get().client;
    }

    public static class Builder {
        private String baseUrl = "http://127.0.0.1/";
        private int timeOut = 10 * 1000;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder timeOut(int millis) {
            this.timeOut = millis;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        public AHttpClient build() {
            OkHttpClient.Builder builder = BASE.newBuilder()
                    .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOut, TimeUnit.MILLISECONDS);
            builder.interceptors().addAll(interceptors);
            builder.networkInterceptors().addAll(networkInterceptors);
            return new AHttpClient(builder.build(), baseUrl);
        }
    }
}
