// Stand-in for Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient): no MiPush service here; the calls are
// logged. The real SDK answers through a PushMessageReceiver, which this app does not have.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public final class MiPushClient {
    private static final String TAG = "MiPushClient";

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i(TAG, "registerPush " + appId);
    }

    public static void setAlias(Context context, String alias, String category) {
        Log.i(TAG, "setAlias " + alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        Log.i(TAG, "unsetAlias " + alias);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        Log.i(TAG, "setUserAccount " + userAccount);
    }

    private MiPushClient() {
    }
}
