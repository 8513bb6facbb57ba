/*
 * Ignores the given launcher component and sends only BaseBadger's generic count broadcast. That
 * broadcast looks up the class name from the package's launch intent.
 */
package net.telvonix.push.badge.impl;

import android.content.ComponentName;
import android.content.Context;

import net.telvonix.push.badge.AppBadger;
import net.telvonix.push.badge.BaseBadger;

/** Launchers of other makers: the generic badge broadcast. */
public class DefaultBadger extends BaseBadger implements AppBadger {
    @Override
    public void setBadge(Context context, ComponentName launcherName, int badgeNum) {
        badgeDefault(context, badgeNum);
    }
}
