/*
 * Opens native programs. For this app's own programs it looks up the registered NativePgmItem and
 * starts its Activity; otherwise it hands off to NativePgmItem's static helpers, which route to an
 * external app.
 */
package net.telvonix.platform.router.handler;

import android.content.Context;

import net.telvonix.platform.bean.RouterResp;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.router.ActionType;
import net.telvonix.platform.router.RouterHandler;

public class NativeRouterHandler implements RouterHandler {

    @Override
    public void open(Context context, WebModel webModel) {
        if (webModel.isMyProgram()) {
            NativePgmItem item = NativePgmItems.getNativePgmItem(webModel.getPgmId());
            if (item != null)
                item.open(context);
        } else
            NativePgmItem.open(context, webModel);
    }

    @Override
    public void open(Context context, String pkValue, String pcPgmId, String pgmId, String tblNam) {
        // The key form looks items up by pcPgmId, not pgmId; an unregistered id opens nothing.
        NativePgmItem item = NativePgmItems.getNativePgmItem(pcPgmId);
        if (item != null)
            item.open(context, pkValue, pcPgmId, pgmId, tblNam);
    }

    @Override
    public void open(Context context, RouterResp routerResp) {
        if (routerResp.getProgram().isMyProgram()) {
            // The response form looks items up by the program's id.
            NativePgmItem item = NativePgmItems.getNativePgmItem(routerResp.getProgram().getId());
            if (item != null)
                item.open(context);
        } else
            NativePgmItem.open(context, routerResp);
    }

    @Override
    public void open(Context context, ActionType actionType, String url) {

    }
}
