package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

/** HTC Sense launcher: notification count of the launcher component. */
public class HtcBadger extends BaseBadger implements AppBadger {
    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        Intent intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
        // flattenToShortString writes the class in the short form "package/.Class" when it lies
        // inside the package.
        intent.putExtra("com.htc.launcher.extra.COMPONENT", launcherName.flattenToShortString());
        intent.putExtra("com.htc.launcher.extra.COUNT", badgeNum);
        context.sendBroadcast(intent);
    }
}
