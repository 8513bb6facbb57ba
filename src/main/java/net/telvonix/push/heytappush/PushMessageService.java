/*
 * Receives pass-through data messages from the push service. Each message's content is dispatched
 * by kind, and then a notification is posted with the message's title, content and notify id.
 * dispatch tries these in order: a URI some activity can open, a JSON object, and text starting
 * with "command"; anything else is only logged. Helpers check whether an activity resolves an
 * intent, whether text parses as a JSON object, and whether another package's activity is on top.
 */
package net.telvonix.push.heytappush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import java.net.URISyntaxException;
import java.util.List;

import net.telvonix.provider.log.LKLog;
import net.telvonix.push.PushUtils;
import net.telvonix.push.badge.AppShortCutUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService extends CompatibleDataMessageCallbackService {
    /**
     * 透传消息
     */
    @Override
    public void processMessage(Context context, DataMessage message) {
        // The parent receives the application context, not the context passed in.
        super.processMessage(context.getApplicationContext(), message);

        dispatch(context, message.getContent());
        LKLog.f("processMessage  message" + message.toString());

        // The notification is posted after dispatch whichever branch ran, and it always uses the
        // red badge channel.
        showNotification(context, message.getTitle(), message.getContent(), message.getNotifyID(), true);
    }

    public static void dispatch(Context ctx, String content) {
        Intent intent = null;

        try {
            // A parse failure leaves intent null. isSupportByIntent treats that as unsupported, so
            // the JSON and command checks still run.
            intent = Intent.parseUri(content, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            LKLog.f("MessageDispatcher URISyntaxException:" + ex.toString());
        }

        // Exceptions thrown inside these branches are logged and not passed to the caller.
        try {
            //能被Activity处理的url直接打开
            if (isSupportByIntent(ctx, intent)) {
                PushUtils.openIntent(ctx, content);
            } else if (isJson(content)) {
                LKLog.f("json command:" + content);
                handleSptMsg(ctx, content);
            } else if (content.startsWith("command")) {
                LKLog.f("run command:" + content);
                handleCustomerMsg(ctx, content);
            } else {
                LKLog.f("unknow command:" + content);
            }
        } catch (Exception ex) {
            LKLog.f("MessageDispatcher Exception:" + ex.toString());
        }
    }


    private static void handleCustomerMsg(Context ctx, final String customerMsg) {

        // Each command message raises the stored badge count by one and shows it.
        AppShortCutUtil.setShortCutByNotication(ctx);
        try {
            Log.i("OppoPushReceiver", "Receive a Push pass-by message： " + customerMsg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void handleSptMsg(final Context ctx, String sptMsg) throws
            JSONException {

        JSONObject jObjectCA = new JSONObject(sptMsg);
        String web_url = jObjectCA.optString("actionUrl");
        String target_activity = jObjectCA.optString("actionActivity");
        String img_url = jObjectCA.optString("logoUrl");
        String title = jObjectCA.optString("title");
        String content = jObjectCA.optString("content");
        JSONObject params = jObjectCA.optJSONObject("actionParams");

        if (isApplicationInBackground(ctx)) {
            LKLog.f("应用在后台，暂时不处理透传消息");
        } else {
            LKLog.f("应用在前台，打开透传消息指定的网页");
        }
    }


    private static boolean isSupportByIntent(Context context, Intent it) {
        if (it == null) return false;
        PackageManager manager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category. An intent
        // that no such activity handles falls through to the JSON check.
        List<ResolveInfo> list = manager.queryIntentActivities(it,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    private static boolean isJson(String content) {
        try {
            // Only a JSON object parses; an array or plain text throws, and the method returns
            // false.
            JSONObject jsonStr = new JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean isApplicationInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is checked. Background means its top activity belongs to another
        // package; an empty list or a null top activity counts as foreground.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && !taskList.isEmpty()) {
            ComponentName topActivity = taskList.get(0).topActivity;
            return topActivity != null && !topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    public static void showNotification(Context context, String title, String content, final int
            notifyId, boolean redbadge) {
        LKLog.f("showNotification",
                "notifyId : " + notifyId + "    redBadge : " + redbadge);
        Notification.Builder mBuilder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title + "id : "
                        + notifyId).setContentText(content)
                .setAutoCancel(true);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // From Android O a channel must be set. When redbadge is false, the channel id
            // "no_red_badge" is used, and this method does not create that channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "telvonix";
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        "待办提醒", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
                mBuilder.setChannelId(!redbadge ? "no_red_badge" : channelId);
            }

            // Posting with the same notifyId replaces an earlier notification that has that id.
            mNotificationManager.notify(notifyId, mBuilder.build());
        }
    }
}
