/*
 * Login-screen server endpoints, declared in two styles. Methods annotated with APath return a
 * SimpleSubscription and send each AParam argument under its annotation key, and some also carry
 * the JSON ApiAction. Methods annotated with Retrofit POST return an Observable of the raw
 * ResponseBody, take their values from Header and Query parameters, and leave parsing of the body
 * to the caller.
 */
package net.telvonix.platform.ui.entry;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;

import okhttp3.ResponseBody;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginApi {

    /**
     * JSON action with no parameters; the request is only the path.
     */
    @ApiAction(ApiAction.Action.JSON)
    @APath("framework/security/password/1.0/checkmodify")
    SimpleSubscription checkmodify();

    @APath("framework/biz/setting/personal/org/1.0/switch")
    SimpleSubscription switchOrg(@AParam("orgNo") String orgNo,
                                 @AParam("orgName") String orgName);

    @APath("framework/ajax/dk_st_global/1.0/getPushConfig")
    SimpleSubscription getPushConfig(@AParam("appId") String appId);

    @APath("framework/security/global/1.0/global")
    SimpleSubscription watermark();

    /**
     * The caller builds the Authorization header value; orgNo, langId and loginType go into the
     * URL query, and there is no body parameter.
     */
    @POST("framework/security/login/1.2/login")
    Observable<ResponseBody> pwdLoginNative(@Header("Authorization") String Authorization,
                                            @Query("orgNo") String orgNo,
                                            @Query("langId") String langId,
                                            @Query("loginType") String loginType);

    /**
     * 获取加盐字符串
     */
    @POST("framework/security/login/salt/1.2/get")
    Observable<ResponseBody> getSaltNative(@Header("ck") String ck, @Header("usrCode") String usrCode);

    /**
     * 注册设备
     */
    @ApiAction(ApiAction.Action.JSON)
    @APath("framework/msg/1.0/reportDevice")
    SimpleSubscription initPushPlatform(@AParam("userId") String userId,
                                        @AParam("deviceTokenId") String deviceTokenId,
                                        @AParam("platform") String platform,
                                        @AParam("appId") String appId);

    /**
     * 检测是否设置了重复密码校验策略
     */
    @APath("framework/security/password/repeat/1.0/check")
    SimpleSubscription passwordRepeatCheck(@AParam("password") String password);

    /**
     * 密码校验
     */
    @APath("framework/security/password/1.2/check")
    SimpleSubscription passwordCheck(@AParam("password") String pwdCheckType,
                                     @AParam("usrCod") String password);

    /**
     * 更改密码
     */
    @APath("framework/security/password/1.0/update")
    SimpleSubscription passwordUpdate(@AParam("oldPassword") String oldPassword,
                                      @AParam("password") String password);


    /**
     * 根据id获取名字
     */
    @APath("framework/ajax/dk_st_program/1.0/marks")
    SimpleSubscription marks(@AParam("menuIds") String ids);

    /**
     * Keys follow the annotations, not the Java names: menuList sends its usrCod argument as
     * userId, and passwordCheck sends its first argument as password and its second as usrCod.
     */
    @APath("framework/ajax/dk_st_menu/1.0/list")
    SimpleSubscription menuList(@AParam("appId") String appId,
                                @AParam("userId") String usrCod);

}
