/*
 * checkAsr runs check on a named background thread and then posts the result, check rebuilds the
 * error list from scratch, and obtainErrorMessage joins that list or returns the no-problem text.
 * Check runs inside a block locked on this object, and obtainErrorMessage is synchronized on the
 * same object, so a read never sees a half-built list.
 */
package net.telvonix.speechrecognition.auth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Checks what speech recognition needs before it starts: the app id, key and secret in the
 * parameters, the microphone permission and, unless the offline engine is on, a network. The
 * result goes to the handler as message 100 with this object; obtainErrorMessage tells it.
 */
public class AutoCheck {

    public static final int MSG_CHECKED = 100;
    static final String NO_PROBLEM = "恭喜没有检测到任何问题";

    private final Context context;
    private final Handler handler;
    private final boolean enableOffline;
    private final List<String> errors = new ArrayList<>();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        // Falls back to the given context only when the application context is null; otherwise the
        // background thread holds the application context, not the caller's.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
        this.enableOffline = enableOffline;
    }

    public void checkAsr(final Map<String, Object> params) {
        new Thread(() -> {
            synchronized (AutoCheck.this) {
                check(params);
            }
            // Sent after the lock is released; the handler gets this object and can call
            // obtainErrorMessage on its own thread.
            handler.sendMessage(Message.obtain(handler, MSG_CHECKED, AutoCheck.this));
        }, "asr-auto-check").start();
    }

    void check(Map<String, Object> params) {
        // Cleared first so that a repeated check reports only the problems found this time.
        errors.clear();
        for (String key : new String[]{"appid", "key", "secret"}) {
            Object value = params.get(key);
            // Values need not be strings: a value whose text is empty counts as unset, so appid
            // set to "" adds the message for appid.
            if (value == null || TextUtils.isEmpty(value.toString())) {
                errors.add("参数 " + key + " 未设置");
            }
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            errors.add("缺少录音权限");
        }
        if (!enableOffline) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated the same as having no network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                errors.add("网络不可用，在线识别需要网络");
            }
        }
    }

    public synchronized String obtainErrorMessage() {
        // For example, no key and no permission give two lines joined by one newline.
        return errors.isEmpty() ? NO_PROBLEM : TextUtils.join("\n", errors);
    }
}
