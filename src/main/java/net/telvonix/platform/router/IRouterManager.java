/*
 * Contract for a router that maps ActionType values to RouterHandler instances and opens pages
 * either from a WebModel or from routing keys. In RouterManager the shorter open overloads forward
 * to the longest one with null for the missing arguments.
 */
package net.telvonix.platform.router;

import android.content.Context;

import java.util.Map;

import net.telvonix.platform.bean.WebModel;

public interface IRouterManager {
    void register(ActionType actionType, RouterHandler routerHandler);

    void open(Context context, WebModel webModel);

    void open(Context context, String type, String pkValue, String pcPgmId, String programId, String tblNam);

    void open(Context context, String type, String pkValue, String pcPgmId, String programId, String tblNam, Map<String, String> urlParams);

    void open(Context context, String type, String pkValue, String pcPgmId, String programId, String tblNam, Map<String, String> urlParams, Runnable bmpCallBack);
}
