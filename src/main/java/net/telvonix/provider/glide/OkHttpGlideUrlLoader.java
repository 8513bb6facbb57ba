/*
 * Fetches Glide's remote images with OkHttp. buildLoadData keys each load by its GlideUrl and
 * creates a Fetcher, which copies the URL and headers into a request and enqueues it. The Fetcher
 * reports the response stream or an error to Glide's callback from OkHttp's callback thread. Glide
 * later calls cleanup to close the body, or cancel to stop the call, and Factory hands this loader
 * to Glide's registry.
 */
package net.telvonix.provider.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loads http(s) images through OkHttp with a plain client: image URLs carry their own seed,
 * and the replies are raw bytes.
 */
public class OkHttpGlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Static, so every loader and fetcher shares one client with its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
        // Width, height and options are ignored; the cache key is the URL object alone.
        return new LoadData<>(new ObjectKey(url), new Fetcher(url));
    }

    @Override
    public boolean handles(GlideUrl url) {
        return true;
    }

    static class Fetcher implements DataFetcher<InputStream>, Callback {
        private final GlideUrl url;
        /**
         * Volatile because cancel may run on a different thread from loadData; cancel copies it to
         * a local before the null check.
         */
        private volatile Call call;
        private ResponseBody body;
        private DataCallback<? super InputStream> callback;

        Fetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            // Stored before enqueue, since the reply can arrive on OkHttp's thread right away and
            // both callbacks read this field.
            this.callback = callback;
            call = CLIENT.newCall(builder.build());
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            callback.onLoadFailed(e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            // Held here and left open so cleanup can close it once Glide has read the stream.
            body = response.body();
            if (response.isSuccessful() && body != null) {
                callback.onDataReady(body.byteStream());
            } else {
                // A non-2xx status or a missing body becomes an HttpException with the status
                // message and code, such as 404.
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
            }
        }

        @Override
        public void cleanup() {
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpGlideUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
