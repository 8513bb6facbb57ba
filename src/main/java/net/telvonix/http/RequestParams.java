/*
 * Collects string parameters and files in the order they are added, then turns them into an OkHttp
 * request body: a url-encoded form, a JSON object of strings, or a multipart form. The two
 * package-visible lists are read directly by same-package callers, such as the query builder for
 * GET. Each body method walks the lists afresh, so a body can be built more than once.
 */
package net.telvonix.http;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Request parameters in the order added; a key may repeat. Sent as a form, a JSON object of
 * strings, or (with files) a multipart body.
 */
public class RequestParams {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * Each entry is {key, value}. The value is never null, because addBodyParameter replaces null
     * with an empty string.
     */
    final List<String[]> params = new ArrayList<>();
    /**
     * Each entry is {key, File} and is cast back in multipartBody, the only body that sends files.
     */
    final List<Object[]> files = new ArrayList<>();

    public RequestParams addBodyParameter(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    public RequestParams addBodyParameter(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    RequestBody formBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] p : params) {
            builder.add(p[0], p[1]);
        }
        return builder.build();
    }

    RequestBody jsonBody() {
        // The true argument keeps keys in insertion order. A repeated key overwrites the earlier
        // value, so a=1 then a=2 is sent as {"a":"2"}, while the form body sends both pairs.
        JSONObject object = new JSONObject(true);
        for (String[] p : params) {
            object.put(p[0], p[1]);
        }
        return RequestBody.create(JSON_TYPE, object.toJSONString());
    }

    RequestBody multipartBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] p : params) {
            builder.addFormDataPart(p[0], p[1]);
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            // The part's filename is the file's own name, and its content type is octet-stream
            // whatever the file holds.
            builder.addFormDataPart((String) f[0], file.getName(), RequestBody.create(FILE_TYPE, file));
        }
        return builder.build();
    }
}
