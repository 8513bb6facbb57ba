/*
 * Opens the secondary menu screen through PlatformService with the WebModel's name and children;
 * RouterManager selects it for any WebModel with non-null children. The other overloads have empty
 * bodies.
 */
package net.telvonix.platform.router.handler;

import android.content.Context;

import net.telvonix.platform.bean.RouterResp;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.router.ActionType;
import net.telvonix.platform.router.RouterHandler;
import net.telvonix.platform.utils.PlatformService;

public class SecondMenuRouterHandler implements RouterHandler {

    @Override
    public void open(Context context, WebModel webModel) {
        PlatformService.instance().performGoSecondaryMenuActivity(context, webModel.getName(), webModel.getChildren());
    }

    @Override
    public void open(Context context, ActionType actionType, String url) {

    }

    @Override
    public void open(Context context, String pkValue, String pcPgmId, String pgmId, String tblNam) {

    }

    @Override
    public void open(Context context, RouterResp routerResp) {

    }
}
