/*
 * Stand-in for the app's server (see StandInServer): the schedule service (ScheduleApi) and the
 * field options the schedule form asks for. Each user's schedules are kept here, seeded around
 * today; day lists and month marks are computed from them, repeats included (cycle 10 none, 20
 * daily, 30 weekly, 40 monthly, 50 yearly, up to the cycle end date). An occurrence of a repeating
 * schedule carries its own no ("series@yyyy-MM-dd"): finish and "delete today" act on that day,
 * "delete all" and edit on the series (an edit moves the series by as many days as the occurrence
 * was moved).
 */
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

final class ScheduleRoutes {
    static final String PATH = "framework/biz/index/calendar/schedule/1.0/";
    /** CMSCHEDULEMST.CUSTOM_TYP options: value -> label. */
    static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        String[] t = {"00", "工作", "01", "会议", "02", "生日", "03", "纪念日", "04", "里程碑", "99", "其他"};
        for (int i = 0; i < t.length; i += 2) TYPES.put(t[i], t[i + 1]);
    }

    static final class Event {
        String no, type, name, cycle = "10", endDate = "", remind = "N";
        LocalDate begin;
        List<String> times; // [start, end] HH:mm, null for all day
        boolean done;
        final Set<LocalDate> doneDays = new HashSet<>(), deletedDays = new HashSet<>();

        boolean on(LocalDate d) {
            if (d.isBefore(begin) || deletedDays.contains(d)) return false;
            if (!"10".equals(cycle) && !endDate.isEmpty() && d.isAfter(LocalDate.parse(endDate))) return false;
            switch (cycle) {
                case "20": return true;
                case "30": return d.getDayOfWeek() == begin.getDayOfWeek();
                case "40": return d.getDayOfMonth() == begin.getDayOfMonth();
                case "50": return d.getDayOfMonth() == begin.getDayOfMonth() && d.getMonth() == begin.getMonth();
                default: return d.equals(begin);
            }
        }

        boolean doneOn(LocalDate d) {
            return done || doneDays.contains(d);
        }

        /** The EventsBean of the occurrence on day d. */
        JSONObject bean(LocalDate d) {
            String id = "10".equals(cycle) ? no : no + "@" + d;
            JSONObject o = new JSONObject(true).fluentPut("no", id).fluentPut("name", name).fluentPut("type", "custom")
                    .fluentPut("customEventType", type).fluentPut("customEventTypeName", TYPES.get(type))
                    .fluentPut("beginDate", d.toString()).fluentPut("endDate", endDate).fluentPut("cycle", cycle)
                    .fluentPut("remind", remind).fluentPut("agendStatus", doneOn(d) ? "99" : "10")
                    .fluentPut("delFlg", doneOn(d) ? "N" : "Y").fluentPut("pkValue", id).fluentPut("pgmId", "B7CMG00043")
                    .fluentPut("params", "{}");
            if (times != null) o.put("eventTime", times);
            return o;
        }
    }

    /** user id -> that user's schedules */
    final Map<String, List<Event>> events = new LinkedHashMap<>();
    private int seq;

    ScheduleRoutes() {
        LocalDate today = LocalDate.now();
        List<Event> mine = new ArrayList<>();
        mine.add(event("01", "项目周会", today, List.of("09:30", "10:30"), "30", today.plusWeeks(8).toString(), "Y"));
        mine.add(event("00", "提交月度报告", today, null, "10", "", "N"));
        mine.add(event("00", "客户拜访", today.plusDays(2), List.of("14:00", "16:00"), "10", "", "Y"));
        mine.add(event("03", "公司成立纪念日", LocalDate.of(2016, 3, 15), null, "50", "2036-12-31", "N"));
        events.put("U0001", mine);
    }

    private Event event(String type, String name, LocalDate begin, List<String> times, String cycle, String endDate, String remind) {
        Event e = new Event();
        e.no = String.format("SCH%04d", ++seq);
        e.type = type;
        e.name = name;
        e.begin = begin;
        e.times = times;
        e.cycle = cycle;
        e.endDate = endDate;
        e.remind = remind;
        return e;
    }

    static void install(StandInServer s) {
        ScheduleRoutes r = new ScheduleRoutes();
        s.route("api/framework/ajax/dk_st_options/1.0/get", true, r::options);
        s.route(PATH + "init", true, c -> StandInServer.ok(c, new JSONObject().fluentPut("cycleNotice",
                "重复日程在重复结束日期前按周期出现；删除时可只删当天，或删除全部。")));
        s.route(PATH + "monthlist", true, r::month);
        s.route(PATH + "daylist", true, r::day);
        s.route(PATH + "detail", true, r::detail);
        s.route(PATH + "new", true, r::save);
        s.route(PATH + "finish", true, r::finish);
        s.route(PATH + "delete", true, r::delete);
    }

    private List<Event> of(StandInServer.Call c) {
        return events.computeIfAbsent(c.session.user.id, k -> new ArrayList<>());
    }

    /** {"TABLE":{"FIELD":[{label,value}]}} for the asked fields this server knows (the schedule types). */
    private MockResponse options(StandInServer.Call c) {
        JSONObject asked = c.param("tblFields").isEmpty() ? new JSONObject() : JSON.parseObject(c.param("tblFields"));
        JSONObject out = new JSONObject(true);
        for (String table : asked.keySet()) {
            JSONObject fields = new JSONObject(true);
            for (Object field : asked.getJSONArray(table)) {
                JSONArray items = new JSONArray();
                if ("CMSCHEDULEMST".equals(table) && "CUSTOM_TYP".equals(field)) {
                    TYPES.forEach((v, l) -> items.add(new JSONObject(true).fluentPut("label", l).fluentPut("value", v)));
                }
                fields.put(String.valueOf(field), items);
            }
            out.put(table, fields);
        }
        return StandInServer.ok(c, out);
    }

    private MockResponse month(StandInServer.Call c) {
        LocalDate first = LocalDate.parse(c.param("date") + "-01");
        JSONArray days = new JSONArray();
        for (LocalDate d = first; d.getMonth() == first.getMonth(); d = d.plusDays(1)) {
            for (Event e : of(c)) {
                if (e.on(d)) {
                    days.add(d.toString());
                    break;
                }
            }
        }
        return StandInServer.ok(c, new JSONObject().fluentPut("eventDays", days));
    }

    /** The day's occurrences: all-day ones first, then by start time. */
    private MockResponse day(StandInServer.Call c) {
        LocalDate d = LocalDate.parse(c.param("date"));
        List<Event> on = new ArrayList<>();
        for (Event e : of(c)) if (e.on(d)) on.add(e);
        on.sort((a, b) -> (a.times == null ? "" : a.times.get(0)).compareTo(b.times == null ? "" : b.times.get(0)));
        JSONArray list = new JSONArray();
        for (Event e : on) list.add(e.bean(d));
        return StandInServer.ok(c, new JSONObject().fluentPut("events", list));
    }

    /** The series of a no and the day it names (the series start for a plain no); null if unknown. */
    private Object[] find(StandInServer.Call c, String no) {
        int at = no.indexOf('@');
        String id = at < 0 ? no : no.substring(0, at);
        for (Event e : of(c)) {
            if (e.no.equals(id)) {
                LocalDate d = at < 0 ? e.begin : LocalDate.parse(no.substring(at + 1));
                return e.on(d) ? new Object[]{e, d} : null;
            }
        }
        return null;
    }

    private static MockResponse refuse(StandInServer.Call c, String message) {
        return StandInServer.envelope(false, "500", message, "", c.path);
    }

    private MockResponse detail(StandInServer.Call c) {
        Object[] f = find(c, c.param("no"));
        return f == null ? refuse(c, "日程不存在或已删除") : StandInServer.ok(c, ((Event) f[0]).bean((LocalDate) f[1]));
    }

    /** Creates (empty no) or edits a schedule after checking the form as the server does. */
    private MockResponse save(StandInServer.Call c) {
        LocalDate begin;
        try {
            begin = LocalDate.parse(c.param("beginDate"));
        } catch (Exception e) {
            return refuse(c, "开始日期格式不正确");
        }
        List<String> times = null;
        if (!"Y".equals(c.param("allDay"))) {
            JSONArray t = c.param("eventTime").startsWith("[") ? JSON.parseArray(c.param("eventTime")) : new JSONArray();
            if (t.size() != 2 || !t.getString(0).matches("\\d\\d:\\d\\d") || !t.getString(1).matches("\\d\\d:\\d\\d")) {
                return refuse(c, "日程时间须为开始、结束两个时间");
            }
            if (t.getString(0).compareTo(t.getString(1)) > 0) return refuse(c, "开始时间不能晚于结束时间");
            times = List.of(t.getString(0), t.getString(1));
        }
        String cycle = c.param("cycle"), end = c.param("endDate");
        if (!TYPES.containsKey(c.param("customEventType"))) return refuse(c, "请选择日程类型");
        if (c.param("name").trim().isEmpty()) return refuse(c, "日程名称不能为空");
        if (!cycle.matches("[1-5]0")) return refuse(c, "重复周期不正确");
        if (!"10".equals(cycle) && !end.matches("\\d{4}-\\d\\d-\\d\\d")) return refuse(c, "请选择重复结束日期");
        if (!"10".equals(cycle) && end.compareTo(begin.toString()) <= 0) return refuse(c, "重复结束日期须晚于开始日期");
        Event e;
        if (c.param("no").isEmpty()) {
            e = event(c.param("customEventType"), "", begin, null, cycle, "", "N");
            of(c).add(e);
        } else {
            Object[] f = find(c, c.param("no"));
            if (f == null) return refuse(c, "日程不存在或已删除");
            e = (Event) f[0];
            if (e.doneOn((LocalDate) f[1])) return refuse(c, "已完成的日程不能修改");
            begin = e.begin.plusDays(ChronoUnit.DAYS.between((LocalDate) f[1], begin));
        }
        e.type = c.param("customEventType");
        e.name = c.param("name").trim();
        e.begin = begin;
        e.times = times;
        e.cycle = cycle;
        e.endDate = "10".equals(cycle) ? "" : end;
        e.remind = "Y".equals(c.param("remind")) ? "Y" : "N";
        return StandInServer.ok(c, "success");
    }

    private MockResponse finish(StandInServer.Call c) {
        Object[] f = find(c, c.param("no"));
        if (f == null) return refuse(c, "日程不存在或已删除");
        Event e = (Event) f[0];
        if ("10".equals(e.cycle)) e.done = true;
        else e.doneDays.add((LocalDate) f[1]);
        return StandInServer.ok(c, "success");
    }

    /** delAllFlg Y: the whole series; N: only the occurrence's day. A finished one stays. */
    private MockResponse delete(StandInServer.Call c) {
        Object[] f = find(c, c.param("no"));
        if (f == null) return refuse(c, "日程不存在或已删除");
        Event e = (Event) f[0];
        if (e.doneOn((LocalDate) f[1])) return refuse(c, "已完成的日程不能删除");
        if ("Y".equals(c.param("delAllFlg")) || "10".equals(e.cycle)) of(c).remove(e);
        else e.deletedDays.add((LocalDate) f[1]);
        return StandInServer.ok(c, "success");
    }
}
