/*
 * Sends Sony's update-badge broadcast naming this package and the launcher activity class, with
 * the count given twice: as text and as a show flag.
 */
package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

/** Sony home launcher: the update-badge broadcast; a count of 0 hides the badge. */
public class SonyBadger extends BaseBadger implements AppBadger {
    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherName.getClassName());
        // The count travels as a string, so 5 is sent as "5".
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(badgeNum));
        // Any count of 0 or below hides the badge. For example, -1 sends MESSAGE "-1" with
        // SHOW_MESSAGE false.
        intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", badgeNum > 0);
        context.sendBroadcast(intent);
    }
}
