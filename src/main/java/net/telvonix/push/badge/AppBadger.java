/*
 * Contract for objects that show a count on the app's launcher icon.
 */
package net.telvonix.push.badge;

import android.content.ComponentName;
import android.content.Context;

public interface AppBadger {
    void setBadge(Context context, ComponentName launcherName, int badgeNum);
}
