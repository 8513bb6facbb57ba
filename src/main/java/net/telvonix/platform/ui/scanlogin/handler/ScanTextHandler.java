/*
 * Opens the text viewer with a TEXT item's content. It is skipped only when the item data could
 * not be parsed, so empty content still opens the screen.
 */
package net.telvonix.platform.ui.scanlogin.handler;

import android.app.Activity;

import net.telvonix.platform.ui.scanlogin.DispatchItem;
import net.telvonix.platform.ui.scanlogin.IScanHandler;
import net.telvonix.platform.ui.scanlogin.impl.ScanTextActivity;

public class ScanTextHandler implements IScanHandler {

    @Override
    public void handle(Activity context, DispatchItem item) {
        String content = item.content();
        if (content == null) return;
        ScanTextActivity.goScanTextActivity(context, content);
    }
}
