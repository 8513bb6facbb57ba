/*
 * Handler a router calls to open a page by action type and URL, by WebModel, by routing keys, or
 * by a server routing response.
 */
package net.telvonix.platform.router;

import android.content.Context;

import net.telvonix.platform.bean.RouterResp;
import net.telvonix.platform.bean.WebModel;

public interface RouterHandler {
    void open(Context context, ActionType actionType, String url);

    void open(Context context, WebModel webModel);

    void open(Context context, String pkValue, String pcPgmId, String pgmId, String tblNam);

    void open(Context context, RouterResp routerResp);
}
