/*
 * Uses the shared badge-provider call. On any exception it sends the generic broadcast instead, so
 * a successful provider call sends no broadcast.
 */
package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;

import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

/** ZUK launcher: its badge provider's "setAppBadgeCount" call. */
public class ZukBadger extends BaseBadger implements AppBadger {
    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        try {
            callBadgeProvider(context, badgeNum);
        } catch (Exception e) {
            badgeDefault(context, badgeNum);
        }
    }
}
