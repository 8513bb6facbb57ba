/*
 * Sends the count as a broadcast that names this package and the class of the launcher component
 * passed in. Nothing is read back to confirm it arrived.
 */
package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import net.telvonix.push.badge.AppBadger;

public class VivoBadger implements AppBadger {
    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("notificationNum", badgeNum);
        intent.putExtra("packageName", context.getPackageName());
        intent.putExtra("className", launcherName.getClassName()); //当前应用的启动activity的类名
        context.sendBroadcast(intent);
    }
}
