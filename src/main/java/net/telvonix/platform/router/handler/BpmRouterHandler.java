/*
 * Native handler whose key-based open goes to the approval detail screen with the record key, menu
 * id and table name; pgmId is not passed.
 */
package net.telvonix.platform.router.handler;

import android.content.Context;

import net.telvonix.platform.utils.PlatformService;

public class BpmRouterHandler extends NativeRouterHandler {

    @Override
    public void open(Context context, String pkValue, String pcPgmId, String pgmId, String tblNam) {
        PlatformService.instance().performGoApprovalDetail(context, pkValue, pcPgmId, tblNam);
    }
}
