/*
 * Shows an INFO item's content as a toast. Empty content is still shown; only a JSON parse
 * failure, which gives null, skips the toast.
 */
package net.telvonix.platform.ui.scanlogin.handler;

import android.app.Activity;

import net.telvonix.platform.ui.scanlogin.DispatchItem;
import net.telvonix.platform.ui.scanlogin.IScanHandler;
import net.telvonix.provider.tools.ui.ToastUtil;

public class ScanInfoHandler implements IScanHandler {
    @Override
    public void handle(Activity context, DispatchItem item) {
        String content = item.content();
        if (content == null) return;
        ToastUtil.toast(content);
    }
}
