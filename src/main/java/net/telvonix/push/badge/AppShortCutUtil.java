/*
 * Turns a badge count into a launcher badge. Each public setter first records or reads the count
 * in AppShortCutCount. It then calls sendBadgeNumber, which uses init to find the app's launch
 * activity and a manufacturer-specific AppBadger once, caches both in static fields, and passes
 * them the number. clearNotification separately cancels every notification the app has posted.
 */
package net.telvonix.push.badge;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import net.telvonix.push.badge.impl.DefaultBadger;
import net.telvonix.push.badge.impl.HtcBadger;
import net.telvonix.push.badge.impl.HuaWeiBadger;
import net.telvonix.push.badge.impl.OppoBadger;
import net.telvonix.push.badge.impl.SamSungBadger;
import net.telvonix.push.badge.impl.SonyBadger;
import net.telvonix.push.badge.impl.VivoBadger;
import net.telvonix.push.badge.impl.XiaoMiBadger;
import net.telvonix.push.badge.impl.ZukBadger;

/**
 * @desc 应用角标工具类
 */

public class AppShortCutUtil {
    private static final String TAG = "AppShortCutUtil";

    /**
     * Cached by init on first successful use and reused on every later call.
     */
    private static ComponentName launcher;
    private static AppBadger appBadger;

    public static void setShortCutByNotication(Context
                                                       context) {

        // Adds one to the stored count and shows the result. For example, a stored 4 becomes badge
        // 5.
        sendBadgeNumber(context, AppShortCutCount.getInstance(context).autoIncrement());
    }

    public static void setShortCut(Context context) {
        // Shows the stored count again without changing it.
        sendBadgeNumber(context, AppShortCutCount.getInstance(context).getShortcutNum());
    }

    public static void setShortCut(Context context, int badgeNum) {
        // The number is stored before it is sent, so the badge and the stored count agree.
        sendBadgeNumber(context, AppShortCutCount.getInstance(context).updateShortcut(badgeNum));
        Log.e(TAG, "sendBadgeNumber: " + badgeNum);
    }


    private static void sendBadgeNumber(Context context, int badgeNum) {
        // Without a launch activity there is no component to badge, so nothing is sent.
        if (!init(context)) {
            Log.e(TAG, "sendBadgeNumber: no launcher find");
            return;
        }

        appBadger.setBadge(context, launcher, badgeNum);
    }

    /**
     * 清除角标Notification
     */
    public static void clearNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes all of this app's notifications, not only those tied to badges.
        notificationManager.cancelAll();

    }


    private static boolean init(final Context context) {
        // The lookup runs only while the field is still null, so a failed lookup is tried again on
        // the next call.
        if (launcher == null)

        {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context
                    .getPackageName());
            if (intent == null) {
                return false;
            } else
                launcher = intent.getComponent();
        }


        if (launcher == null) {
            return false;
        }

        if (appBadger == null) {
            // makeAppBadger always assigns some badger and falls back to DefaultBadger.
            makeAppBadger();
        }

        return appBadger != null;
    }

    private static void makeAppBadger() {
        // The checks run in order against the lowercased manufacturer name, and the first
        // substring match wins. For example, "HUAWEI" becomes "huawei" and picks HuaWeiBadger.
        if (Build.MANUFACTURER.toLowerCase().contains("huawei")) {
            appBadger = new HuaWeiBadger();
        } else if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            appBadger = new XiaoMiBadger();
        } else if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            appBadger = new SamSungBadger();
        } else if (Build.MANUFACTURER.toLowerCase().contains("sony")) {
            appBadger = new SonyBadger();
        } else if (Build.MANUFACTURER.toLowerCase().contains("zuk")) {
            appBadger = new ZukBadger();
        } else if (Build.MANUFACTURER.toLowerCase().contains("htc")) {
            appBadger = new HtcBadger();
        } else if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            appBadger = new OppoBadger();
        } else if (Build.MANUFACTURER.toLowerCase().contains("vivo")) {
            appBadger = new VivoBadger();
        } else {
            appBadger = new DefaultBadger();
        }
    }

}
