/*
 * Hands the package, the launcher class and the count to the Huawei launcher provider's
 * "change_badge" call. Any exception from that call leads to the generic broadcast instead, so
 * only one of the two paths delivers the count.
 */
package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

/** Huawei launcher: its badge provider's "change_badge" call; the generic broadcast if that fails. */
public class HuaWeiBadger extends BaseBadger implements AppBadger {
    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        // Only the class name is taken from launcherName. The package always comes from the
        // context, so a component of another package would mix the two.
        extra.putString("class", launcherName.getClassName());
        extra.putInt("badgenumber", badgeNum);
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            badgeDefault(context, badgeNum);
        }
    }
}
