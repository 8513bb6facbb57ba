/*
 * Declares the calendar schedule endpoints as an annotated interface. Each method's @APath names a
 * path under framework/biz/index/calendar/schedule/1.0, and @ApiAction marks it as a JSON action.
 * Each @AParam gives the request parameter name its argument is sent under. Every method takes the
 * organisation number and user id first, and every argument is a String, so flags and dates travel
 * as text. The schedule number `no` ties the delete, detail, finish and edit calls to one entry,
 * while the month and day lists are chosen by a date string.
 */
package net.telvonix.schedule;

import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.annotations.AParam;
import net.telvonix.http.annotations.APath;
import net.telvonix.http.annotations.ApiAction;

public interface ScheduleApi {

    /**
     * 删除日程
     * @param no 日程编号
     */
    @APath("framework/biz/index/calendar/schedule/1.0/delete")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription deleteSchedule(@AParam("org_no")String org_no ,@AParam("user_id")String user_id, @AParam("no")String no, @AParam("delAllFlg")String delAllFlg);

    /**
     * 初始化数据
     */
    @APath("framework/biz/index/calendar/schedule/1.0/init")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription getCycleTip(@AParam("org_no")String org_no , @AParam("user_id")String user_id);


    /**
     * 新建/编辑 日程
     * @param no 日程编号 (新增时为空)
     */
    @APath("framework/biz/index/calendar/schedule/1.0/new")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription newSchedule(@AParam("org_no")String org_no , @AParam("user_id")String userId, @AParam("customEventType")String customEventType, @AParam("name")String name,
                                   @AParam("allDay")String allDay, @AParam("beginDate")String beginDate, @AParam("eventTime")String eventTime,
                                   @AParam("cycle")String cycle, @AParam("endDate")String endDate, @AParam("remind")String remind, @AParam("no")String no);


    /**
     * 日程详情
     * @param no 日程编号
     */
    @APath("framework/biz/index/calendar/schedule/1.0/detail")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription detailSchedule(@AParam("org_no")String org_no , @AParam("user_id")String user_id, @AParam("no")String no);



    /**
     * 处理日程
     * @param no 日程编号
     */
    @APath("framework/biz/index/calendar/schedule/1.0/finish")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription finishSchedule(@AParam("org_no")String org_no , @AParam("user_id")String user_id, @AParam("no")String no);


    /**
     * 按月查询日程list
     */
    @APath("framework/biz/index/calendar/schedule/1.0/monthlist")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription monthList(@AParam("org_no") String org_no,@AParam("user_id") String user_id, @AParam("date") String date);


    /**
     * 按天查询日程list
     */
    @APath("framework/biz/index/calendar/schedule/1.0/daylist")
    @ApiAction(ApiAction.Action.JSON)
    SimpleSubscription dayList(@AParam("org_no") String org_no,@AParam("user_id") String user_id, @AParam("date") String date);


}
