/*
 * Declares the home screen's backend calls as annotated methods. Each APath gives a relative
 * endpoint path, and each AParam names the request parameter its argument is sent as. Every call
 * returns a SimpleSubscription.
 */
package net.telvonix.platform.ui.home;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;

/**
 * 首页的网络请求接口
 */
public interface HomeApi {

    /**
     * 获取版本信息
     */
    @APath("framework/ajax/dk_mb_conf_mobile_config/1.0/getVersionList")
    SimpleSubscription getVersionList(
            @AParam("user_id") String userId,
            @AParam("org_no") String orgno,
            @AParam("packageName") String packageName,
            @AParam("platform") String platform,
            @AParam("page") String page,
            @AParam("limit") String limit
    );

    /**
     * Unlike homeBanners, this call takes only the app id, with no user or organization.
     */
    @APath("framework/ajax/dk_mb_conf_mobile_config/1.0/init")
    SimpleSubscription logo(@AParam("appId") String appId);

    /**
     * 获取banners
     */
    @APath("framework/ajax/dk_mb_conf_mobile_config/1.0/detail")
    SimpleSubscription homeBanners(@AParam("user_id") String user_id, @AParam("org_no") String orgno, @AParam("appId") String appId);

    @APath("framework/ajax/dk_st_program/1.0/route")
    SimpleSubscription route(@AParam("pcPgmId") String pcPgmId, @AParam("programId") String programId,
                             @AParam("pkValue") String pkValue, @AParam("appId") String appId,
                             @AParam("type") String type);


    /**
     * This is the only endpoint marked with ApiAction JSON; the others carry no ApiAction
     * annotation.
     */
    @APath("framework/bpm/oper/operation/1.0/list")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription commands(@AParam("pkValue") String pkValue,
                                @AParam("pgmId") String pgmId,
                                @AParam("todoNo") String todoNo,
                                @AParam("tblNam") String tblNam);




    // --------------------------------------------------- appSignature
    @APath("framework/ajax/dk_mb_conf_mobile_config/1.0/getAppSecret")
    SimpleSubscription getAppSecret();

    /**
     * send and check each take one pre-built string under the single name params, so the caller
     * builds its content.
     */
    @APath("framework/security/sms/1.0/send")
    SimpleSubscription send(@AParam("params") String param);

    @APath("framework/security/sms/1.0/check")
    SimpleSubscription check(@AParam("params") String param);
}
