/*
 * Tries BaseBadger's shared badge-provider call first. Any exception it throws switches to the
 * "com.oppo.unsettledevent" broadcast, which carries the same count twice.
 */
package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

/** OPPO launcher: its badge provider, or the older unsettled-event broadcast. */
public class OppoBadger extends BaseBadger implements AppBadger {
    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        try {
            callBadgeProvider(context, badgeNum);
        } catch (Exception e) {
            Intent intent = new Intent("com.oppo.unsettledevent");
            // The extra keys are sent exactly as written, and renaming any of them changes what
            // the broadcast carries.
            intent.putExtra("pakeageName", context.getPackageName());
            intent.putExtra("number", badgeNum);
            intent.putExtra("upgradeNumber", badgeNum);
            context.sendBroadcast(intent);
        }
    }
}
