package net.telvonix.provider.tools.network;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.telvonix.http.RequestParams;
import net.telvonix.http.SimpleSubscription;
import net.telvonix.provider.tools.Session;

import org.json.JSONObject;

/**
 * Client of the app-store / config service: app index (server list), service agreement, version
 * history, feedback and log uploads. Requests are form (or multipart) posts under "appstore/"
 * of APP_UPDATE_BASE_URL, or of the in-use server while that is empty, through a client without
 * the app's interceptors: replies are the plain beans, no envelope.
 */
public class AppStoreUtil {
    public static String APP_UPDATE_BASE_URL = "";

    /** The app store's address: APP_UPDATE_BASE_URL, or the in-use server while that is empty. */
    public static String baseUrl() {
        return APP_UPDATE_BASE_URL.isEmpty() ? WebserviceUtil.getLiemsUrl() : APP_UPDATE_BASE_URL;
    }

    private static SimpleSubscription client() {
        return new SimpleSubscription(OkHttpUtil.getOkHttpClient(15, TimeUnit.SECONDS), baseUrl());
    }

    private static RequestParams params() {
        return new RequestParams()
                .addBodyParameter("appId", Session.getContext().getPackageName())
                .addBodyParameter("platform", "A");
    }

    /**
     * → AppIndexInfo {UPDATEDATE, IS_UPDATE, logType, WL_LIST}
     */
    public static SimpleSubscription getAppIndexInfo() {
        return client().doPost("appstore/index", params());
    }

    /**
     * → AppSecret {secretDsc, timeStamp}
     */
    public static SimpleSubscription getAppSecret() {
        return client().doPost("appstore/secret", params());
    }

    /**
     * → VersionInfoResp {result, rows}
     */
    public static SimpleSubscription getAppVersionList(Context context, int page, int limit) {
        return client().doPost("appstore/versions", params()
                .addBodyParameter("packageName", context.getPackageName())
                .addBodyParameter("page", String.valueOf(page))
                .addBodyParameter("limit", String.valueOf(limit)));
    }

    public static SimpleSubscription collectBaseInfo(Context context, JSONObject info) {
        return client().doPost("appstore/collect/base", params().addBodyParameter("info", info.toString()));
    }

    public static SimpleSubscription collectLoginoutInfo(boolean inLogin) {
        return client().doPost("appstore/collect/loginout", params()
                .addBodyParameter("userid", Session.getUserId())
                .addBodyParameter("type", inLogin ? "login" : "logout"));
    }

    /**
     * → SuggestResp {result, tblnam, pkvalue}
     */
    public static SimpleSubscription collectFeedBack(String content, String phone) {
        return client().doPost("appstore/feedback", params()
                .addBodyParameter("userid", Session.getUserId())
                .addBodyParameter("content", content)
                .addBodyParameter("phone", phone));
    }

    /**
     * Attachments of a feedback → "success".
     */
    public static SimpleSubscription mobileUploadFileServlet(String tblnam, String pkvalue, List<File> files) {
        RequestParams params = params().addBodyParameter("tblnam", tblnam).addBodyParameter("pkvalue", pkvalue);
        for (File file : files) {
            params.addBodyParameter("upfile", file);
        }
        return client().uploadFiles("appstore/mobileUploadFileServlet", params);
    }

    /**
     * A zip of crash or tracking logs; type "0".."3" as the log kind.
     */
    public static SimpleSubscription uploadCrashPointFile(File zip, String type) {
        return client().uploadFiles("appstore/log/upload", params()
                .addBodyParameter("userid", Session.getUserId())
                .addBodyParameter("type", type)
                .addBodyParameter("file", zip));
    }
}
