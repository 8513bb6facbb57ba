/*
 * The invocation handler answers Object's own methods and otherwise builds a fresh Builder for
 * each call, choosing what to return by the method's declared return type. The Builder reads
 * annotations in argument order into insertion-ordered maps, so a repeated key takes the later
 * value but keeps its first position. call picks a body type and posts through AHttpClient.get(),
 * so the server in use at call time is used. getUrl turns the same parameters into a query string,
 * and download fetches that URL into the @AFilePath location.
 */
package net.telvonix.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import net.telvonix.http.annotations.AFile;
import net.telvonix.http.annotations.AFileMap;
import net.telvonix.http.annotations.AFilePath;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.AParamMap;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;
import net.telvonix.http.subscriber.DownloadCallback;

import rx.Observable;
import rx.Subscription;

/**
 * Turns an API interface into requests. Each call builds a Builder from the method's @APath and
 * @ApiAction and the annotated arguments, and hands it to Internal.instance: a method returning
 * String gets the URL (relative path with query), an rx.Observable the raw reply, any other the
 * SimpleSubscription of the request.
 */
public class ApiProxy {

    @SuppressWarnings("unchecked")
    public static <T> T newProxyInstance(Class<T> api) {
        // No per-method caching: annotations are read again on every invocation.
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        // equals is identity; toString and any other Object method return the
                        // interface name with "@proxy".
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return api.getName() + "@proxy";
                }
            }
            Builder builder = new Builder(method, args);
            Class<?> type = method.getReturnType();
            // Return types are compared exactly; an Observable result is the convert() of the
            // subscription.
            if (type == String.class) {
                return Internal.instance.getUrl(builder);
            }
            if (type == Observable.class) {
                return Internal.instance.call(builder).convert();
            }
            return Internal.instance.call(builder);
        });
    }

    /**
     * UTF-8 is a charset every Java runtime must support; URLEncoder turns spaces into '+'.
     */
    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private String path;
        private final ApiAction.Action action;
        /**
         * Kept in argument order; a duplicate name overwrites the value but stays in its first
         * slot.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();
        private String filePath;

        @SuppressWarnings("unchecked")
        Builder(Method method, Object[] args) {
            APath aPath = method.getAnnotation(APath.class);
            // The method-level @APath is the default, and a parameter marked @APath replaces it.
            path = aPath == null ? "" : aPath.value();
            ApiAction apiAction = method.getAnnotation(ApiAction.class);
            action = apiAction == null ? null : apiAction.value();
            Annotation[][] annotations = method.getParameterAnnotations();
            // args is null for a method without parameters, which skips the loop.
            for (int i = 0; args != null && i < args.length; i++) {
                Object arg = args[i];
                for (Annotation a : annotations[i]) {
                    if (a instanceof APath) {
                        path = String.valueOf(arg);
                    } else if (a instanceof AParam) {
                        // A null @AParam is still sent as an empty value, while null @AParamMap,
                        // @AFile and @AFileMap arguments are skipped.
                        params.put(((AParam) a).value(), arg == null ? "" : String.valueOf(arg));
                    } else if (a instanceof AParamMap && arg != null) {
                        for (Map.Entry<String, Object> e : ((Map<String, Object>) arg).entrySet()) {
                            params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                        }
                    } else if (a instanceof AFile && arg != null) {
                        // Always stored under the key "file", so a second @AFile replaces the
                        // first.
                        files.put("file", (File) arg);
                    } else if (a instanceof AFileMap && arg != null) {
                        files.putAll((Map<String, File>) arg);
                    } else if (a instanceof AFilePath) {
                        filePath = (String) arg;
                    }
                }
            }
            // Trims and drops leading slashes so the path is relative to the base URL, e.g. "
            // //user/info " becomes "user/info".
            path = path.trim();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
        }

        private RequestParams requestParams() {
            RequestParams rp = new RequestParams();
            for (Map.Entry<String, String> e : params.entrySet()) {
                rp.addBodyParameter(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                rp.addBodyParameter(e.getKey(), e.getValue());
            }
            return rp;
        }

        /**
         * JSON body for @ApiAction(JSON), multipart for UPLOAD or when files are given, else a
         * form post; sent with the app client to its base URL.
         */
        public SimpleSubscription call() {
            AHttpClient client = AHttpClient.get();
            // JSON takes precedence even when files were given.
            if (action == ApiAction.Action.JSON) {
                return client.doJsonPost(path, requestParams());
            }
            if (action == ApiAction.Action.UPLOAD || !files.isEmpty()) {
                return client.uploadFiles(path, requestParams());
            }
            return client.doPost(path, requestParams());
        }

        /**
         * The path relative to the base URL with the parameters as query string.
         */
        public String getUrl() {
            StringBuilder url = new StringBuilder(path);
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Adds '?' before the first pair and '&' after, also when the path already has a
                // query, e.g. "list?x=1" with page=2 gives "list?x=1&page=2", and key "a b" with
                // value "c&d" gives "a+b=c%26d".
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
            return url.toString();
        }

        /**
         * Fetches getUrl() into the @AFilePath argument.
         */
        public Subscription download(DownloadCallback callback) {
            // filePath is null when the method has no @AFilePath argument.
            return AHttpClient.get().downloadFile(getUrl(), filePath, callback);
        }
    }
}
