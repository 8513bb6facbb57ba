/*
 * Opens the in-app business page on a URL item's url, with an empty first argument. A missing url
 * key gives an empty string, which is still passed on.
 */
package net.telvonix.platform.ui.scanlogin.handler;

import android.app.Activity;

import net.telvonix.platform.ui.scanlogin.DispatchItem;
import net.telvonix.platform.ui.scanlogin.IScanHandler;
import net.telvonix.platform.ui.work.business.CommBusinessActivity;

public class ScanUrlHandler implements IScanHandler {
    @Override
    public void handle(Activity context, DispatchItem item) {
        String url = item.url();
        if (url == null) return;
        CommBusinessActivity.goCommBusinessActivity(context, "", url);
    }
}
