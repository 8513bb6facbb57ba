package net.telvonix.platform.api;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;

/**
 * 通讯录
 */

public interface ContactApi {
    /**
     * 公司
     */
    @ApiAction(ApiAction.Action.JSON)
    @APath("framework/org/company/1.0/list")
    SimpleSubscription company(@AParam("all") String all,
                               @AParam("userId") String userId,
                               @AParam("isLimitOwnOrg") String isLimitOwnOrg);

    /**
     * 部门
     */
    @ApiAction(ApiAction.Action.JSON)
    @APath("framework/org/department/1.0/list")
    SimpleSubscription department(@AParam("orgNo") String orgNo);

    /**
     * 员工
     */
    @ApiAction(ApiAction.Action.JSON)
    @APath("framework/org/employee/1.2/list")
    SimpleSubscription employee(@AParam("lastUpdateTime") String lastUpdateTime,
                                @AParam("all") String all);

    /*
    员工详情
     */
    @ApiAction(ApiAction.Action.JSON)
    @APath("framework/org/employee/1.0/detail")
    SimpleSubscription employeeDetail(@AParam("userId") String userId);

    /**
     * 员工信息更新
     */
    @ApiAction(ApiAction.Action.JSON)
    @APath("framework/org/employee/1.0/update")
    SimpleSubscription employeeUpdate(@AParam("phone") String phone,
                                      @AParam("email") String email);

    /**
     * 获取用户的手机号码等
     */
    @ApiAction(ApiAction.Action.JSON)
    @APath("framework/biz/setting/personal/1.0/init")
    SimpleSubscription getInfo();

    /**
     * 获取对应部门编码
     */
    @APath("framework/ajax/cm_util_organization/1.0/getSubCstNos")
    SimpleSubscription getSubCstNos(@AParam("orgNo") String orgNo,
                                    @AParam("upCstNo") String upCstNo,
                                    @AParam("methodName") String methodName);

    /**
     * 获取头像
     */
    @ApiAction(ApiAction.Action.GETURL)
    @APath("framework/biz/setting/personal/headsculpture/1.0/get")
    String headSculptureGet(@AParam("usrId") String usrId,
                            @AParam("seed") String seed);

    /**
     * 上传头像
     */
    @APath("framework/biz/setting/personal/headsculpture/1.0/update")
    SimpleSubscription headSculptureUpdate(@AParam("headSculpture") String headSculpture,
                                           @AParam("originalHeadSculpture") String originalHeadSculpture);
}
