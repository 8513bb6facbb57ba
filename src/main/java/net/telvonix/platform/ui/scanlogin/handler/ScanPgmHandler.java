/*
 * Opens a program route built from a PGM or BPM item's arguments.
 */
package net.telvonix.platform.ui.scanlogin.handler;

import android.app.Activity;

import java.util.Map;

import net.telvonix.platform.router.RouterManager;
import net.telvonix.platform.ui.scanlogin.DispatchItem;
import net.telvonix.platform.ui.scanlogin.IScanHandler;

public class ScanPgmHandler implements IScanHandler {
    @Override
    public void handle(Activity context, DispatchItem item) {
        Map<String, String> map = item.routeArgs();
        if (map == null) {
            return;
        }
        // The four named keys are removed rather than only read, so they are not forwarded with
        // the remaining arguments in the extra map. A missing key yields null.
        String pcPgmId = map.remove("pcPgmId");
        String programId = map.remove("programId");
        String pkValue = map.remove("pkValue");
        String type = map.remove("type");
        RouterManager.getInstance().open(context, "im", pkValue, pcPgmId, programId, "", map,null);

    }
}
