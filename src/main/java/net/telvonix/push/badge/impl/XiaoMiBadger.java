/*
 * Sets the badge by posting a notification whose message count is set through reflection on its
 * extraNotification field. If any step throws, it instead broadcasts "package/launcherClass"
 * together with the count as text. The notification manager is cached in a static field, and only
 * the one notification under a fixed tag and id is ever replaced.
 */
package net.telvonix.push.badge.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.telvonix.push.R;
import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

public class XiaoMiBadger extends BaseBadger implements AppBadger {
    private static final String TAG = "XiaoMiBadger";
    private static final int NOTIFY_ID = 10;
    private static NotificationManager notificationManager;

    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        try {
            Notification notification = getNotification(context, badgeNum);
            // The field and method are looked up by reflection because standard Notification does
            // not declare them. When they are absent the lookup throws and the broadcast below
            // runs.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", new
                    Class[]{Integer.TYPE});
            method.invoke(extraNotification, new Object[]{badgeNum});
            notify(notification, badgeNum);
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
            localIntent.putExtra("android.intent.extra.update_application_component_name", context
                    .getPackageName() + "/" + getLauncherClassName(context));
            localIntent.putExtra("android.intent.extra.update_application_message_text", String.valueOf
                    (badgeNum == 0 ? "" : (Object) Integer.valueOf(badgeNum)));
            context.sendBroadcast(localIntent);
        }
    }

    private Notification getNotification(Context context, int badgeNum) {
        // notify uses this cached manager, so getNotification must run before notify.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context
                    .NOTIFICATION_SERVICE);
        }
        // The count goes into setNumber and is also filled into the new_message format string for
        // the content text.
        return new NotificationCompat.Builder(context).setContentTitle(context.getString(R.string
                .app_name)).setContentText(String.format(context.getString(R.string.new_message), "" +
                badgeNum)).setSmallIcon(R.drawable.ic_launcher).setNumber(badgeNum)
                .setAutoCancel(true).build();
    }

    private void notify(Notification notification, int badgeNum) {
        // Cancelling first clears the previous badge notification. A count of 0 or less posts
        // nothing new, which leaves no badge notification shown.
        notificationManager.cancel(TAG, NOTIFY_ID);
        if (badgeNum > 0) {
            notificationManager.notify(TAG, NOTIFY_ID, notification);
        }
    }
}
