/*
 * Builds OkHttpClient variants from either the shared client returned by
 * AHttpClient.getOkHttpClient() or a caller's client, always through newBuilder(), so the source
 * client is left unchanged. getOkHttpClient applies one duration to DNS lookup, connect, read,
 * write and whole-call timeouts and strips all interceptors, and the download and post presets
 * pass ten minutes and five seconds to it.
 */
package com.lornevio.camera.video.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import net.telvonix.http.AHttpClient;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class OkHttpUtil {
    /**
     * 下载专用http请求
     */
    public static OkHttpClient getDownloadClient(){
        //连接超时,响应超时,请求超时
        return OkHttpUtil.getOkHttpClient(10 , TimeUnit.MINUTES);
    }

    /**
     * post请求专用请求
     */
    public static OkHttpClient getPostClient(){
        //连接超时,响应超时,请求超时
        return OkHttpUtil.getOkHttpClient(5 , TimeUnit.SECONDS);
    }

    /**
     * 设置超时时间的client,DNS解析同样受超时限制,并去掉所有拦截器
     */
    public static OkHttpClient getOkHttpClient(long time ,TimeUnit timeUnit){
        OkHttpClient.Builder builder = AHttpClient.getOkHttpClient()
                .newBuilder()
                .dns(hostName -> {
                    // The system lookup runs on its own thread so the wait for it can be bounded
                    // by the same timeout.
                    FutureTask<List<InetAddress>> task = new FutureTask(() -> Dns.SYSTEM.lookup(hostName));
                    try {
                        new Thread(task).start();
                       return task.get(time ,timeUnit);
                    } catch (Exception e) {
                       // Any failure, whether a timeout, an interruption or a lookup error, is
                       // reported to OkHttp as this exception.
                       throw new UnknownHostException("dns parse time out");
                    }
                })
                .connectTimeout(time , timeUnit)
                .readTimeout(time , timeUnit)
                .writeTimeout(time , timeUnit)
                .callTimeout(time , timeUnit);
        // Clearing on the builder removes interceptors inherited from the shared client before the
        // new client is built.
        builder.interceptors().clear();
        builder.networkInterceptors().clear();
        return builder.build();
    }

    /**
     * 清除拦截器
     */
    public static OkHttpClient clearInterceptor(OkHttpClient client){
        // 已构建的client的拦截器列表不可修改,需在builder上清除
        OkHttpClient.Builder builder = client.newBuilder();
        builder.interceptors().clear();
        builder.networkInterceptors().clear();
        OkHttpClient nClient = builder.build();
        return nClient;
    }

    /**
     * 设置连接和读取超时的client
     */
    public static OkHttpClient setTimeOut(OkHttpClient client, long timeout, TimeUnit timeUnit){
        // Only connect and read timeouts change, so write and call timeouts and interceptors keep
        // the client's values.
        return client.newBuilder()
                .connectTimeout(timeout , timeUnit)
                .readTimeout(timeout , timeUnit)
                .build();
    }
}
