/*
 * Declares general platform endpoints for ApiProxy: QR code handling, program and field-option
 * lookups, navigation and init data for a service, paged reference lists, and sharing. Each
 * method's APath is the request path and each AParam a named request field. Per the notes, a
 * parameter annotated with a bare APath supplies the segment that replaces $1 in the path.
 */
package net.telvonix.platform.api;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;

/**
 * fieldOptions expects tblFields as the JSON text built by PlatformFetcher.getFieldOptionNew, an
 * object mapping each table name to an array of field names, and Parser.parseFieldJson reads its
 * reply. foreign takes pageNum and pageSize as ints.
 */
public interface PlatformApi {
    /**
     * 二维码扫描入口
     */
    @APath("/framework/biz/qrcode/1.0/scan")
    SimpleSubscription dispacherScan(@AParam("content")String content);

    /**
     * 移动端注册功能码
     */
    @APath("/framework/ajax/dk_st_program/1.0/get")
    SimpleSubscription get(@AParam("programId") String programId);

    /**
     * 采集字段选项
     */
    @APath("api/framework/ajax/dk_st_options/1.0/get")
    SimpleSubscription fieldOptions(@AParam("pgmId")String pgmId,
                                    @AParam("tblFields")String tblFields);

    /**
     * 初始化-导航-初始化数据
     * @param methodName 替换路径中的 $1
     */
    @APath("/framework/service/$1/1.0/initNavigationBar")
    SimpleSubscription initNavigationBar(@APath String methodName,
                                         @AParam("methodName") String methodName1,
                                         @AParam("programId")String programId,
                                         @AParam("pkValue") String pkValue);

    /**
     * 展示-参照
     * @param path 替换路径中的 $1
     */
    @APath("framework/service/$1/1.0/foreign")
    SimpleSubscription foreign(@APath String path,
                               @AParam("pgmId") String pgmId,
                               @AParam("wlParams") String wlParams,
                               @AParam("pageNum") int pageNum,
                               @AParam("pageSize") int pageSize,
                               @AParam("searchKey") String searchKey);
    /**
     * 初始化
     */
    @APath("framework/service/B7EQG00401/1.0/init")
    SimpleSubscription init(@APath String methodName,
                            @AParam("pageNum")String pageNum,
                            @AParam("queryKey")String queryKey,
                            @AParam("pkValue")String pkValue);

    /**
     * 扫描二维码
     */
    @APath("/framework/security/scanqrcode/1.0/scanQrCode")
    SimpleSubscription scanQrCode(@AParam("uuid") String uuid,
                                  @AParam("flag") String flag);

    /**
     * 分享
     */
    @APath("/framework/msg/im/message/1.0/share")
    SimpleSubscription share(@AParam("userId") String usrId,
                             @AParam("orgNo") String orgNo,
                             @AParam("pgmId") String pgmId,
                             @AParam("pkValue") String pkValue);
}
