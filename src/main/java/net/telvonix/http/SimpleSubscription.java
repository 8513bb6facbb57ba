package net.telvonix.http;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.List;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.DownloadCallback;
import net.telvonix.http.subscriber.DownloadSubscriber;
import net.telvonix.http.subscriber.download.DownloadInterceptor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * One request as an rx stream. Built on a client and base URL, the request methods give a new
 * SimpleSubscription per request. The request runs on an io thread when subscribed, once per
 * subscription; unsubscribing cancels it. A reply outside 2xx is an IOException.
 */
public class SimpleSubscription implements ISubscription<ResponseBody> {
    final OkHttpClient client;
    final String baseUrl;
    private final Observable<ResponseBody> observable;
    private final String tag;

    public SimpleSubscription(OkHttpClient client, String baseUrl) {
        this(client, baseUrl, null, baseUrl);
    }

    private SimpleSubscription(OkHttpClient client, String baseUrl, Observable<ResponseBody> observable, String tag) {
        this.client = client;
        this.baseUrl = baseUrl;
        this.observable = observable;
        this.tag = tag;
    }

    /**
     * An absolute url is used as it is, any other is taken relative to the base URL (leading '/'
     * and surrounding blanks dropped).
     */
    String resolve(String url) {
        url = url.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + url;
    }

    private SimpleSubscription request(OkHttpClient client, String url, RequestBody body) {
        String full = resolve(url);
        Observable<ResponseBody> o = Observable.create((Observable.OnSubscribe<ResponseBody>) subscriber -> {
            try {
                Request.Builder builder = new Request.Builder().url(full);
                if (body != null) {
                    builder.post(body);
                }
                Call call = client.newCall(builder.build());
                subscriber.add(Subscriptions.create(call::cancel));
                Response response = call.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " " + full);
                }
                subscriber.onNext(response.body());
                subscriber.onCompleted();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io());
        return new SimpleSubscription(this.client, baseUrl, o, full);
    }

    @Override
    public SimpleSubscription doGet(String url) {
        return request(client, url, null);
    }

    @Override
    public SimpleSubscription doGet(String url, RequestParams params) {
        StringBuilder query = new StringBuilder(url);
        for (String[] p : params.params) {
            query.append(query.indexOf("?") < 0 ? '?' : '&').append(ApiProxy.encode(p[0])).append('=').append(ApiProxy.encode(p[1]));
        }
        return doGet(query.toString());
    }

    @Override
    public SimpleSubscription doPost(String url, RequestParams params) {
        return request(client, url, params.formBody());
    }

    @Override
    public SimpleSubscription doJsonPost(String url, RequestParams params) {
        return request(client, url, params.jsonBody());
    }

    @Override
    public SimpleSubscription uploadFiles(String url, RequestParams params) {
        return request(client, url, params.multipartBody());
    }

    /**
     * Saves the reply body at pathToSave; progress comes from the network layer as it is read.
     */
    @Override
    public Subscription downloadFile(String url, String pathToSave, DownloadCallback callback) {
        OkHttpClient progressClient = client.newBuilder()
                .addNetworkInterceptor(new DownloadInterceptor((read, total, done) -> callback.onProgress(read, total)))
                .build();
        return request(progressClient, url, null).observable.subscribe(new DownloadSubscriber(pathToSave, callback));
    }

    /**
     * Retrofit-style API for interfaces declared with retrofit2.http annotations that return
     * rx.Observable.
     */
    @Override
    public <K> K createApi(Class<K> aClass) {
        return createApi(aClass, client, baseUrl);
    }

    @Override
    public <K> K createApi(Class<K> aClass, OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(aClass);
    }

    public SimpleSubscription compose(Observable.Transformer<ResponseBody, ResponseBody> transformer) {
        return new SimpleSubscription(client, baseUrl, observable.compose(transformer), tag);
    }

    /**
     * The raw reply, delivered on the io thread.
     */
    public Observable<ResponseBody> convert() {
        return observable;
    }

    /**
     * The reply as String (the text), fastjson or org.json JSONObject, or a bean parsed with LKJSON,
     * delivered on the main thread.
     */
    public <T> Convertor<T> convert(Class<T> clazz) {
        return new Convertor<>(observable.map(body -> {
            String text = read(body);
            if (clazz == String.class) {
                return clazz.cast(text);
            }
            if (clazz == org.json.JSONObject.class) {
                try {
                    return clazz.cast(new org.json.JSONObject(text));
                } catch (org.json.JSONException e) {
                    throw Exceptions.propagate(e);
                }
            }
            Object result = clazz == JSONObject.class ? LKJSON.parseObject(text) : LKJSON.parseObject(text, clazz);
            return clazz.cast(checked(result, text));
        }).observeOn(AndroidSchedulers.mainThread()), tag);
    }

    /**
     * The reply as a JSON array of beans, delivered on the main thread.
     */
    public <T> Convertor<List<T>> convertList(Class<T> clazz) {
        return new Convertor<>(observable.map(body -> {
            String text = read(body);
            return checked(LKJSON.parseArray(text, clazz), text);
        }).observeOn(AndroidSchedulers.mainThread()), tag);
    }

    private static String read(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException e) {
            throw Exceptions.propagate(e);
        }
    }

    private <R> R checked(R result, String text) {
        if (result == null && text.trim().length() > 0) {
            throw new IllegalStateException("unparsable reply of " + tag + ": " + text);
        }
        return result;
    }
}
