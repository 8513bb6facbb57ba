/*
 * Chainable request API: the get, post, JSON post and upload methods return the same interface,
 * downloadFile returns a cancellable Rx Subscription, and createApi builds typed service proxies.
 */
package net.telvonix.http;

import net.telvonix.http.subscriber.DownloadCallback;

import okhttp3.OkHttpClient;

import rx.Subscription;

public interface ISubscription<T> {
    ISubscription<T> doGet(String url);

    ISubscription<T> doGet(String url, RequestParams params);

    ISubscription<T> doPost(String url, RequestParams params);

    ISubscription<T> doJsonPost(String url, RequestParams params);

    ISubscription<T> uploadFiles(String url, RequestParams params);

    Subscription downloadFile(String url, String pathToSave, DownloadCallback callback);

    <K> K createApi(Class<K> aClass);

    <K> K createApi(Class<K> aClass, OkHttpClient client, String baseUrl);

}
