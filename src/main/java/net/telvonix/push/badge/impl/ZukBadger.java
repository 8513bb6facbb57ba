package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

/** ZUK launcher: its badge provider's "setAppBadgeCount" call. */
public class ZukBadger extends BaseBadger implements AppBadger {
    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        Bundle extra = new Bundle();
        extra.putInt("app_badge_count", badgeNum);
        try {
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extra);
        } catch (Exception e) {
            badgeDefault(context, badgeNum);
        }
    }
}
