/*
 * Holds the editable form state of one schedule entry and converts between server codes and
 * display names. Type and cycle codes sit in arrays parallel to their names, so index i of typeNos
 * matches index i of typeNames, and cycleNos pairs with cycleNames the same way. cycleNames is
 * static and is loaded from the cycle_names resource only by the Context constructor or by cover,
 * which also fills a new instance from a day-list event. Both constructors seed eventTime with a
 * start and end time one hour apart.
 */
package net.telvonix.schedule.add;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.schedule.R;
import net.telvonix.schedule.bean.DayListResp;

public class AddParamers implements Serializable {

    public final static String[] typeNames = {"工作", "会议", "生日", "纪念日", "里程碑", "其他"};
    public final static String[] typeNos = {"00", "01", "02", "03", "04","99"};
    /**
     * Shared by all instances and not serialized; getCycleName needs it loaded first, and the
     * resource array must hold at least as many entries as cycleNos.
     */
    public static String[] cycleNames;
    public final static String[] cycleNos = {"10", "20", "30", "40", "50"};

    public String customEventType;  //日程类型	 00：工作，01：会议，02：生日，03：纪念日，04：里程碑，99：其他
    public String customEventTypeName;
    public String name;  //名称
    public boolean allDay;
    public String beginDate = DateUtil.getDate(new Date());   //开始日期
    public List<String> eventTime = new ArrayList<>();//时间段
    public String cycle;//重复频率
    public String cycleName;
    public String cycleEnd; //重复周期结束日
    public boolean remind; //是否提醒
    public String no;
    public boolean isComplte;
    public boolean canDelete;

    public AddParamers() {
        initEventTime();
    }

    public AddParamers(Context context) {
        cycleNames = context.getResources().getStringArray(R.array.cycle_names);
        this.cycle = cycleNos[0];
        this.cycleName = cycleNames[0];
        initEventTime();
    }

    public void initEventTime() {
        eventTime = new ArrayList<>();
        eventTime.add(DateUtil.getHourMin(new Date()));
        eventTime.add(DateUtil.getHourMin(DateUtil.getOneHourByCurrent(new Date())));
    }


    public static AddParamers cover(DayListResp.EventsBean event, Context context) {
        AddParamers paramers = new AddParamers();
        cycleNames = context.getResources().getStringArray(R.array.cycle_names);
        paramers.customEventType = event.getCustomEventType();
        paramers.customEventTypeName = event.getCustomEventTypeName();
        paramers.name = event.getName();
        // An event counts as all-day unless it has exactly two times; for example [start, end]
        // sets allDay false and both are copied into the two slots seeded by the constructor,
        // while null or a single time keeps the defaults.
        paramers.allDay = event.getEventTime() == null || event.getEventTime().size() != 2 ? true : false;
        paramers.beginDate = event.getBeginDate();
        if (!paramers.allDay) {
            paramers.eventTime.set(0, event.getEventTime().get(0));
            paramers.eventTime.set(1, event.getEventTime().get(1));
        }
        paramers.cycle = event.getCycle();
        paramers.cycleName = getCycleName(event.getCycle());
        paramers.cycleEnd = event.getEndDate();
        paramers.remind = "Y".equals(event.getRemind()) ? true : false;
        paramers.no = event.getNo();
        // Status code "99" marks the entry complete; any other status, including null, leaves it
        // open.
        paramers.isComplte = "99".equals(event.getAgendStatus()) ? true : false;
        paramers.canDelete = "Y".equals(event.getDelFlg()) ? true : false;
        return paramers;
    }

    public static String getTypeName(String type) {
        for (int i = 0; i < typeNos.length; i++) {
            if (typeNos[i].equals(type)) {
                return typeNames[i];
            }
        }
        // Unknown or null types fall through to an empty name, since equals(null) is false.
        return "";
    }

    public static String getCycleName(String cycle) {
        for (int i = 0; i < cycleNos.length; i++) {
            if (cycleNos[i].equals(cycle)) {
                return cycleNames[i];
            }
        }
        return "";
    }
}
