/*
 * Lets code reach ApiProxy.Builder's call, getUrl and download through an abstract hook whose
 * default instance forwards each straight to the builder.
 */
package net.telvonix.http;

import net.telvonix.http.subscriber.DownloadCallback;

import rx.Subscription;

public abstract class Internal {
    /**
     * Public and non-final, so any code can swap in another implementation that all callers then
     * use.
     */
    public static Internal instance = new Internal() {

        @Override
        public SimpleSubscription call(ApiProxy.Builder builder) {
            return builder.call();
        }

        @Override
        public String getUrl(ApiProxy.Builder builder) {
            return builder.getUrl();
        }

        @Override
        public Subscription download(ApiProxy.Builder builder, DownloadCallback callback) {
            return builder.download(callback);
        }
    };

    public abstract SimpleSubscription call(ApiProxy.Builder builder);

    public abstract String getUrl(ApiProxy.Builder builder);

    public abstract Subscription download(ApiProxy.Builder builder, DownloadCallback callback);
}
