package net.telvonix.push.badge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shared helpers of the launcher badgers.
 */
public class BaseBadger {

    /**
     * Class name of this app's launcher activity, or null when the app has none.
     */
    protected String getLauncherClassName(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The generic badge broadcast that most other launchers understand.
     */
    protected void badgeDefault(Context context, int badgeNum) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeNum);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        context.sendBroadcast(intent);
    }

    /**
     * The launcher badge provider's "setAppBadgeCount" call (OPPO, ZUK); throws where there is none.
     */
    protected void callBadgeProvider(Context context, int badgeNum) {
        Bundle extra = new Bundle();
        extra.putInt("app_badge_count", badgeNum);
        context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"), "setAppBadgeCount", null, extra);
    }
}
