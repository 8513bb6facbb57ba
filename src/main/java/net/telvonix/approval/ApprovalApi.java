/*
 * Declares the approval workflow's HTTP endpoints as methods that each return a SimpleSubscription
 * rather than a result. The endpoint path comes either from a method-level @APath template or from
 * an @APath argument supplied by the caller. Request fields are passed as @AParam arguments or as
 * a whole map through @AParamMap. Calls cover listing and counting tasks, fetching details and
 * history, checks before starting or submitting a flow, and reminders.
 */
package net.telvonix.approval;

import static net.telvonix.http.annotations.ApiAction.Action.JSON;

import java.util.Map;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.AParamMap;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;

public interface ApprovalApi {

    /**
     * 获得待处理列表
     */
    @ApiAction(JSON)
    public SimpleSubscription progList(@APath String path);

    /**
     * 更多
     *
     * @return
     */
    @APath("framework/biz/busiExtend/1.0/{pgmId}/{pkValue}/detail")
    @ApiAction(JSON)
    public SimpleSubscription detail();

    /**
     * 待处理数量，已办事宜数量，我的流程数量，待发事宜数量
     *
     * @return
     */
    @APath("framework/bpm/task/waittask/1.0/count")
    @ApiAction(JSON)
    public SimpleSubscription waitCount();

    /**
     * 已办数量
     *
     * @return
     */
    @APath("framework/bpm/task/1.0/done/count")
    @ApiAction(JSON)
    public SimpleSubscription doneCount();

    /**
     * 提交流程
     *
     * @return
     */
    @ApiAction(JSON)
    public SimpleSubscription submit(@APath String path,
                                     @AParamMap Map<String, Object> formData);

    /**
     * 自由流程、布局相同检查
     *
     * @param tblNam
     * @return
     */
    @APath("framework/bpm/instance/beforestart/1.0"
            + "/exec")
    @ApiAction(JSON)
    public SimpleSubscription beforestart(@AParam("pkValue") String pkValue,
                                          @AParam("pgmId") String pgmId,
                                          @AParam("tblNam") String tblNam,
                                          @AParam("mdlTypNo") String mdlTypNo);

    /**
     * 流程按钮
     *
     * @param pkValue
     * @param pgmId
     * @param todoNo
     * @param tblNam
     * @return
     */
    @APath("framework/bpm/oper/operation/1.0/list")
    @ApiAction(JSON)
    public SimpleSubscription commands(@AParam("pkValue") String pkValue,
                                       @AParam("pgmId") String pgmId,
                                       @AParam("todoNo") String todoNo,
                                       @AParam("tblNam") String tblNam);

    /**
     * 启动流程
     *
     * @param pgmId
     * @param pkValue
     * @return
     */
    @APath("framework/bpm/instance/beforesubmit/1.0"
            + "/exec")
    @ApiAction(JSON)
    public SimpleSubscription beforeSubmit(@AParam("pkValue") String pkValue,
                                           @AParam("pgmId") String pgmId,
                                           @AParam("tblNam") String tblNam,
                                           @AParam("operTyp") String operTyp,
                                           @AParam("operIdx") String operIdx,
                                           @AParam("comment") String comment,
                                           @AParam("userId") String userId,
                                           @AParam("specialReg") String specialReg,
                                           @AParam("objNo") String objNo,
                                           @AParam("extPath") String extPath,
                                           @AParam("extMethod") String extMethod);


    /**
     * 执行某业务自定义校验
     */
    @ApiAction(JSON)
    public SimpleSubscription beforeSubmitExtjava(@APath String path, @AParamMap Map<String, Object> paramMap);

    @ApiAction(JSON)
    public SimpleSubscription backList(@APath String path,
                                       @AParam("pkValue") String pkValue,
                                       @AParam("tblNam") String tblNam,
                                       @AParam("todoNo") String todoNo);

    /**
     * 会签
     *
     * @param pkValue
     * @param pgmId
     * @param todoNo
     * @param tblNam
     * @return
     */
    @APath("framework/bpm/instance/coll/1.0"
            + "/check")
    @ApiAction(JSON)
    public SimpleSubscription collCheck(@AParam("pkValue") String pkValue,
                                        @AParam("pgmId") String pgmId,
                                        @AParam("todoNo") String todoNo,
                                        @AParam("tblNam") String tblNam);

    /**
     * 流程历史
     *
     * @param tblNam
     * @param pkValue
     * @return
     */
    @APath("framework/bpm/history/1.0/list")
    @ApiAction(JSON)
    public SimpleSubscription history(@AParam("tblNam") String tblNam,
                                      @AParam("pkValue") String pkValue);

    /**
     * 已读标记
     *
     * @param pgmId
     * @param pkValue
     * @param todoNo
     * @return
     */
    @APath("framework/bpm/oper/oper/1.0"
            + "/read")
    @ApiAction(JSON)
    public SimpleSubscription readed(@AParam("pgmId") String pgmId,
                                     @AParam("pkValue") String pkValue,
                                     @AParam("todoNo") String todoNo);

    /**
     * 获取流程
     *
     * @param pkValue
     * @param appId
     * @param tblNam
     * @return
     */
    @APath("framework/bpm/verification/startflowflg/1.0/check")
    @ApiAction(JSON)
    public SimpleSubscription multiFlow(@AParam("pkValue") String pkValue,
                                        @AParam("appId") String appId,
                                        @AParam("tblNam") String tblNam);

    /**
     * 多公司
     *
     * @param tblNam
     * @param pgmId
     * @param pkValue
     * @return
     */
    @APath("framework/bpm/instance/1.0/muchcompany/orglist")
    public SimpleSubscription orglist(@AParam("tblNam") String tblNam,
                                      @AParam("pgmId") String pgmId,
                                      @AParam("pkValue") String pkValue);

    /**
     * 启动流程自定义判断 如出差申请不能既办理紧急出差又办理普通出差
     *
     * @return
     */
    @APath("framework/bpm/instance/modelprops/1.0/get")
    public SimpleSubscription multiOrg(@AParam("dataParam") String dataParam);

    /**
     * 发起处结束时或任意处提交时判断是否走自定义流程
     */
    @APath("framework/bpm/verification/userflowflg/1.0/check")
    public SimpleSubscription checkMdlTypNo(@AParam("dataParam") String dataParam);

    /**
     * 按照主表主键查询子表信息
     */
    @APath("framework/ajax/dk_st_extend/1.0/getApprovalChildRecords")
    public SimpleSubscription childDetail(@AParam("pkValue")
                                          String pkValue,
                                          @AParam("pgmId") String pgmId,
                                          @AParam("tblNam") String tblNam,
                                          @AParam("pageIndex") int pageIndex,
                                          @AParam("pageSize") int pageSize);

    /**
     * 获取审批更多信息
     */
    @APath("framework/ajax/dk_st_extend/1.0/getBusinessApprovalDetailMore")
    public SimpleSubscription detailMore(@AParam("pgmId") String pgmId,
                                         @AParam("pkValue") String pkValue,
                                         @AParam("todoNo") String todoNo);

    @APath("/framework/ajax/dk_st_extend/1.0/getRegInfo")
    public SimpleSubscription getRegInfo(@AParam("pgmId") String pgmId,
                                         @AParam("pkValue") String pkValue,
                                         @AParam("usrId") String usrId);

    /**
     * 重新启动
     */
    @APath("framework/bpm/instance/1.0/restart")
    @ApiAction(JSON)
    SimpleSubscription cancleFlow(@AParam("pkValue") String pkValue, @AParam("appId") String appId, @AParam("tblNam") String tblNam);

    /**
     * 流程重用信息 (the server path is not known from the app; result "false" = nothing to reuse)
     */
    @APath("framework/bpm/instance/reuse/1.0/info")
    @ApiAction(JSON)
    SimpleSubscription reuseInfo(@AParam("pkValue") String pkValue, @AParam("pgmId") String pgmId, @AParam("tblNam") String tblNam);

    /**
     * 无权限按钮
     */
    @APath("framework/bpm/verification/userauth/1.0/check")
    @ApiAction(JSON)
    public SimpleSubscription userAuth(@AParam("pgmId") String pgmId, @AParam("userList") String userList);

    /**
     * 自定义流程 获取下一审批人信息
     */
    @APath("framework/bpm/oper/nextnodes/1.0/get")
    @ApiAction(JSON)
    public SimpleSubscription nextNodes(@AParam("operTyp") String operTyp,
                                        @AParam("operIdx") String operIdx,
                                        @AParam("pkValue") String pkValue,
                                        @AParam("pgmId") String pgmId,
                                        @AParam("tblNam") String tblNam,
                                        @AParam("todoNo") String todoNo,
                                        @AParam("mdlTypNo") String mdlTypNo);

    /**
     * 任意处结束 获取流程
     */
    @APath("framework/bpm/oper/sourcenodes/1.0/get")
    @ApiAction(JSON)
    public SimpleSubscription sourceNodes(@AParam("operTyp") String operTyp,
                                          @AParam("operIdx") String operIdx,
                                          @AParam("pkValue") String pkValue,
                                          @AParam("pgmId") String pgmId,
                                          @AParam("tblNam") String tblNam,
                                          @AParam("todoNo") String todoNo,
                                          @AParam("mdlTypNo") String mdlTypNo,
                                          @AParam("objNo") String objNo,
                                          @AParam("instNo") String instNo);

    /**
     * 我发起的
     */
    @ApiAction(JSON)
    public SimpleSubscription list(@APath String path,
                                   @AParam("pageIndex") int pageIndex,
                                   @AParam("pageSize") int pageSize,
                                   @AParam("startDate") String startDate,
                                   @AParam("endDate") String endDate,
                                   @AParam("pgmId") String pgmId,
                                   @AParam("taskSht") String taskSht);

    /**
     * 获取快捷语
     */
    @APath("/framework/bpm/common/usedword/1.0"
            + "/often")
    public SimpleSubscription often(@AParam("dataParam") String dataParam);


    /**
     * 获取card列表
     */
    public SimpleSubscription
    cards(@APath String url,
          @AParam("pageIndex") int pageIndex,
          @AParam("pageSize") int pageSize,
          @AParam("startDate") String startDate,
          @AParam("endDate") String endDate,
          @AParam("pgmId") String pgmId,
          @AParam("taskSht") String taskSht);

    /**
     * 催办
     * @param pkValue
     * @param tblNam
     * @param todoNo
     * @return
     */
    @APath("framework/bpm/aviso/1.0/avisouser")
    @ApiAction(JSON)
    SimpleSubscription avisoUser(@AParam("pkValue") String pkValue,
                                 @AParam("tblNam") String tblNam,
                                 @AParam("todoNo") String todoNo,
                                 @AParam("pgmId") String pgmId,
                                 @AParam("mdlTypNo") String mdlTypNo);

    /**
     * Every argument is a String, so order is not checked by the compiler. Here pgmId comes second
     * and tblNam fourth, while avisoUser and autoavisouser take tblNam second and pgmId fourth.
     * instNo and objNo come last here but sit in the middle of autoavisouser.
     */
    @APath("framework/bpm/aviso/avisoinfo/1.0/default")
    @ApiAction(JSON)
    SimpleSubscription avisoinfo(@AParam("pkValue") String pkValue,
                                 @AParam("pgmId") String pgmId,
                                 @AParam("todoNo") String todoNo,
                                 @AParam("tblNam") String tblNam,
                                 @AParam("instNo") String instNo,
                                 @AParam("objNo") String objNo);

    /**
     * 催办
     * @param pkValue
     * @param tblNam
     * @param todoNo
     * @param pgmId
     * @param mdlTypNo
     * @param instNo
     * @param objNo
     * @param operIdx
     * @return
     */
    @APath("framework/bpm/aviso/1.0/autoavisouser")
    @ApiAction(JSON)
    SimpleSubscription autoavisouser(@AParam("pkValue") String pkValue,
                                     @AParam("tblNam") String tblNam,
                                     @AParam("todoNo") String todoNo,
                                     @AParam("pgmId") String pgmId,
                                     @AParam("mdlTypNo") String mdlTypNo,
                                     @AParam("instNo") String instNo,
                                     @AParam("objNo") String objNo,
                                     @AParam("operIdx") String operIdx);



    /**
     * 我发起的数量
     * @return
     */
    @APath("framework/bpm/task/1.0/start/count")
    @ApiAction(JSON)
    SimpleSubscription startCount();
}
