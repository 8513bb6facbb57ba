/*
 * Wraps each network reply body so that every read from it reports three things to a
 * ProgressListener: the running byte count, the declared length, and whether the end was reached.
 * The reply passes through unchanged except for its body. The counting source is built once per
 * body, on first use.
 */
package net.telvonix.http.subscriber.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Network interceptor that reports to the listener how much of the reply body has been read.
 */
public class DownloadInterceptor implements Interceptor {
    private final ProgressListener listener;

    public DownloadInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // A reply without a body has nothing to count, so it is returned as it is.
        if (body == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(body, listener)).build();
    }

    static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // The source is cached so all readers share one counter. A second wrapper would
                // start counting from zero again.
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // At end of stream super.read returns -1, which is not added, so the total
                        // stays at the bytes actually read. The listener then gets done=true.
                        read += n != -1 ? n : 0;
                        // contentLength is -1 when the length is unknown, so a listener cannot
                        // assume a positive total.
                        listener.update(read, body.contentLength(), n == -1);
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
