// Stand-in for HeyTap (OPPO) push SDK (com.heytap.msp.push.HeytapPushManager): no HeyTap service here;
// register() gives a local registration id (fixed per app install) through the callback on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public final class HeytapPushManager {
    private static SharedPreferences store;
    private static ICallBackResultService callback;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, boolean debug) {
        store = context.getApplicationContext().getSharedPreferences("heytap_push_standin", Context.MODE_PRIVATE);
    }

    /** Supported once init() has run. */
    public static boolean isSupportPush(Context context) {
        return store != null;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callBack) {
        callback = callBack;
        if (store == null) {
            if (callBack != null) MAIN.post(() -> callBack.onError(-1, "init not called"));
            return;
        }
        if (store.getString("registerId", null) == null) {
            store.edit().putString("registerId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        String id = getRegisterID();
        if (callBack != null) MAIN.post(() -> callBack.onRegister(0, id));
    }

    /** "" until register() has run. */
    public static String getRegisterID() {
        return store == null ? "" : store.getString("registerId", "");
    }

    public static void unRegister() {
        if (store != null) store.edit().remove("registerId").apply();
        ICallBackResultService cb = callback;
        if (cb != null) MAIN.post(() -> cb.onUnRegister(0));
    }

    /** Notifications need no extra permission here. */
    public static void requestNotificationPermission() {
    }

    private HeytapPushManager() {
    }
}
