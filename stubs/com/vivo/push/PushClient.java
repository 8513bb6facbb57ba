// Stand-in for vivo push SDK (com.vivo.push.PushClient): no vivo push service here; turning push on gives a
// local registration id (fixed per app install), reported through the listeners on the main thread.
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    /** Error code of getRegId while push is off. */
    public static final int NOT_REGISTERED = 10002;
    private static PushClient instance;
    private final SharedPreferences store;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;

    private PushClient(Context context) {
        store = context.getApplicationContext().getSharedPreferences("vivo_push_standin", Context.MODE_PRIVATE);
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient(context);
        return instance;
    }

    /** The privacy statement must be agreed before push can be used. */
    public void initialize(PushConfig config) throws VivoPushException {
        if (config == null || !config.agreePrivacyStatement) throw new VivoPushException("privacy statement not agreed");
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = initialized ? 0 : 1;
        if (initialized && store.getString("regId", null) == null) {
            store.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        main.post(() -> listener.onStateChanged(state));
    }

    public void turnOffPush(IPushActionListener listener) {
        store.edit().remove("regId").apply();
        main.post(() -> listener.onStateChanged(0));
    }

    public void getRegId(IPushQueryActionListener listener) {
        String regId = store.getString("regId", null);
        main.post(() -> {
            if (regId != null) listener.onSuccess(regId);
            else listener.onFail(NOT_REGISTERED);
        });
    }
}
