package net.telvonix.platform.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.WeekView;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Date;
import java.util.Map;

import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.ui.entry.EntrySplashActivity;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.schedule.R;
import net.telvonix.schedule.add.ScheduleAddActivity;
import net.telvonix.schedule.detail.ScheduleDetailActivity;
import net.telvonix.schedule.list.ScheduleListActivity;
import net.telvonix.speechrecognition.bean.RouteResultBean;
import net.telvonix.speechrecognition.viewmodel.NativeOperation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

/**
 * Schedule (jobs.md 3.17) from the app's start: the home counter opens the calendar, whose days list
 * the stand-in server's schedules (zhangsan: a weekly meeting today 09:30-10:30, an all-day report
 * today, a client visit the day after tomorrow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawableInflaterLoader.class)
public class ScheduleJobsTest {
    private StandInServer server;
    private final AppDriver app = new AppDriver();
    /**
     * This is captured once per test instance, and every expected day below is derived from it.
     */
    private final LocalDate today = LocalDate.now();
    private Activity main, list;
    /**
     * This is the month the test believes the calendar shows. It changes only where the test
     * swipes or returns to today.
     */
    private YearMonth shown;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        app.grantAllPermissions();
        // The calendar permissions are granted on top of the driver's own set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Walks the splash, guide and login screens in order, waiting for each one before acting on
     * it. Afterwards main holds the home activity.
     */
    private void logIn() {
        app.launch(EntrySplashActivity.class);
        assertTrue(app.reach(GuideActivity.class, 20000));
        app.passGuide();
        assertTrue(app.reach(LoginActivity.class, 3000));
        app.logIn(StandInServer.USER, StandInServer.PASSWORD);
        assertTrue(app.reach(MainActivity.class, 10000));
        main = app.current;
    }

    /** Home's schedule bar (SC-4 counts today's schedules) opens the list once the calendar permission is granted. */
    private void toList() {
        logIn();
        TextView count = main.findViewById(net.telvonix.home.R.id.schedule_num);
        // The counter reads 2, for the weekly meeting and the all-day report seeded for today.
        // Waiting for it means home has loaded from the server before the bar is clicked.
        assertTrue(app.until(() -> "2".contentEquals(count.getText()), 8000));
        app.click(main.findViewById(net.telvonix.home.R.id.ll_schedule));
        assertTrue(app.reach(ScheduleListActivity.class, 3000));
        list = app.current;
        // The list opens on today, so shown starts at today's month.
        shown = YearMonth.from(today);
        assertTrue(app.until(() -> rows().contains("项目周会"), 5000));
    }

    private String rows() {
        return AppDriver.texts(list.findViewById(R.id.recyclerView));
    }

    private String screen() {
        return AppDriver.texts(app.current.getWindow().getDecorView());
    }

    private void await(String text) {
        // On failure the message includes the driver's whole log.
        assertTrue("no " + text + " in " + app.log, app.until(() -> app.log.contains(text), 5000));
    }

    private static String key(LocalDate d) {
        // Matches the calendar's mark keys: year, then month and day zero-padded to two digits, so
        // month 3, day 5 ends in 0305.
        return String.format("%d%02d%02d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    /** The days the calendar marks as having schedules. */
    @SuppressWarnings("unchecked")
    private Map<String, ?> marks() {
        try {
            // mSchemes is private, so reflection reads it from the list's calendar view. A renamed
            // or missing field fails the test as an AssertionError.
            Field f = CalendarView.class.getDeclaredField("mSchemes");
            f.setAccessible(true);
            return (Map<String, ?>) f.get(list.findViewById(R.id.calendarView));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first direct child of the calendar with the given type. The month and week grids
     * are looked up this way, and a missing one fails the test.
     */
    private View grid(Class<?> type) {
        ViewGroup calendar = list.findViewById(R.id.calendarView);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (type.isInstance(calendar.getChildAt(i))) return calendar.getChildAt(i);
        }
        throw new AssertionError(type);
    }

    private static void touch(View v, float[]... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is ACTION_DOWN, the last ACTION_UP and any in between ACTION_MOVE.
            // All events share one down time and are spaced 10 ms apart, so two identical points
            // make a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 10L * i, action, points[i][0], points[i][1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Swipes the month calendar to the next month. */
    private void nextMonth() {
        View month = grid(MonthView.class);
        // A right-to-left drag along y=20, from 90% to 10% of the width, moves the month pager
        // forward one month.
        touch(month, new float[]{month.getWidth() * .9f, 20}, new float[]{month.getWidth() * .5f, 20}, new float[]{month.getWidth() * .1f, 20});
        // shown advances on the assumption that the swipe took effect.
        shown = shown.plusMonths(1);
        app.pass(1000);
    }

    /** Taps day d in the month calendar (Sunday first), swiping to its month first. */
    private void tapDay(LocalDate d) {
        while (!YearMonth.from(d).equals(shown)) nextMonth();
        View month = grid(MonthView.class);
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        // lead is the number of blank cells before day 1 with Sunday first: getValue runs from
        // Monday 1 to Sunday 7, so %7 turns Sunday into 0. For a month starting on Wednesday, lead
        // is 3 and day 10 falls in cell 3+10-1 = 12.
        int lead = shown.atDay(1).getDayOfWeek().getValue() % 7, cell = lead + d.getDayOfMonth() - 1;
        // Row height divides by the number of weeks the month spans, the ceiling of (lead +
        // length)/7. A 31-day month with lead 3 gives (3+31+6)/7 = 5 rows.
        float w = month.getWidth() / 7f, h = month.getHeight() / (float) ((lead + shown.lengthOfMonth() + 6) / 7);
        // The tap lands in the cell's centre: cell 12 is column 5, row 1, so x = 5.5w and y =
        // 1.5h.
        float x = (cell % 7 + .5f) * w, y = (cell / 7 + .5f) * h;
        touch(month, new float[]{x, y}, new float[]{x, y});
        app.pass(1000);
    }

    /** Sets the open date/time picker dialog and confirms it. */
    private void pick(LocalDate date, int hour, int minute) {
        app.pass(0);
        View root = app.dialog().getWindow().getDecorView();
        DatePicker dp = find(root, DatePicker.class);
        // DatePicker months are zero-based, hence the minus one. A null date leaves the picker's
        // date unchanged.
        if (date != null) dp.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // A negative hour means a date-only dialog, whose TimePicker is never looked up.
        if (hour >= 0) {
            TimePicker tp = find(root, TimePicker.class);
            tp.setHour(hour);
            tp.setMinute(minute);
        }
        app.clickText("OK"); // the server translates 确定 for the device's English locale
    }

    /**
     * Searches depth first, root included, and returns the first view of the type, or null when
     * there is none.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private void save() {
        // The same header menu button saves on the add form and opens editing on the detail page.
        app.click(app.current.findViewById(net.telvonix.provider.R.id.default_menu_button));
    }

    /** Clicks save again: the app's click filter drops a second click on a view within 800 ms of wall time. */
    private void saveAgain() throws InterruptedException {
        // Waits 50 ms past the filter's window. It uses a real sleep because the filter counts
        // wall time.
        Thread.sleep(850);
        save();
    }

    @Test
    public void homeCounterOpensTheMonthCalendarWithTheDaysSchedulesAndMarks() {
        toList();
        // The header shows the current year and month in the app's own format.
        assertTrue(screen().contains(DateUtil.getYearMonthSh(new Date())));
        String rows = rows();
        // The all-day report is listed before the timed meeting.
        assertTrue(rows, rows.indexOf("提交月度报告") < rows.indexOf("项目周会"));
        assertTrue(rows, rows.contains("全天") && rows.contains("09:30 | 10:30") && rows.contains("会议"));
        assertTrue(app.until(() -> marks().containsKey(key(today)), 2000));

        LocalDate visit = today.plusDays(2);
        // Two days ahead may fall in the next month, in which case tapDay swipes there first.
        tapDay(visit);
        assertTrue(app.until(() -> rows().contains("客户拜访"), 3000));
        // Selecting another day replaces the rows: the visit's times appear and today's meeting is
        // gone.
        assertTrue(rows().contains("14:00 | 16:00") && !rows().contains("项目周会"));
        assertTrue(marks().containsKey(key(visit)));
        View todayButton = list.findViewById(R.id.today_button);
        // The today button shows while another day is selected and hides once today is selected
        // again.
        assertEquals(View.VISIBLE, todayButton.getVisibility());
        app.click(todayButton);
        // Going back to today also returns the calendar to today's month, so shown is reset to
        // match.
        shown = YearMonth.from(today);
        assertTrue(app.until(() -> rows().contains("项目周会"), 3000));
        assertEquals(View.GONE, todayButton.getVisibility());

        // the next month's marks are the weekly meeting's days there
        nextMonth();
        // Finds the first weekly repeat of today's meeting that falls in the newly shown month,
        // counting from one week ahead.
        LocalDate meeting = today.plusWeeks(1);
        while (!YearMonth.from(meeting).equals(shown)) meeting = meeting.plusWeeks(1);
        LocalDate next = meeting;
        assertTrue(app.until(() -> marks().containsKey(key(next)), 3000));
        assertTrue(screen().contains(String.valueOf(shown.getMonthValue())));
        // The day after that meeting stays unmarked, so marks follow the meeting's own days.
        assertFalse(marks().containsKey(key(next.plusDays(1))));

        // the arrow folds the calendar to the selected day's week
        app.click(list.findViewById(R.id.icon_arrow));
        // Folding shows the week grid and hides the month grid.
        assertTrue(grid(WeekView.class).isShown() && !grid(MonthView.class).isShown());
    }

    @Test
    public void anAddedDailyScheduleShowsOnEachDayUpToItsCycleEnd() {
        toList();
        app.click(list.findViewById(R.id.add_button));
        assertTrue(app.reach(ScheduleAddActivity.class, 10000)); // the button waits 500 ms for the taps to end
        assertTrue(screen().contains("新建日程"));
        app.clickText("会议");
        app.type(R.id.text_name, "需求评审");
        app.click(R.id.check_allday);
        app.click(R.id.text_cycle);
        app.clickText("每天");
        // A repeating cycle brings up this hint on the form.
        assertTrue(app.until(() -> screen().contains("重复日程在重复结束日期前按周期出现"), 2000));
        app.click(R.id.text_cycle_end);
        // The cycle ends two days ahead, and the dialog is date only.
        pick(today.plusDays(2), -1, 0);
        app.click(R.id.check_remind);
        save();
        await("toast: 新建日程成功");
        assertTrue(app.backTo(list, 3000));

        assertTrue(app.until(() -> rows().contains("需求评审"), 3000));
        // The daily schedule still shows on its cycle-end day, next to the seeded client visit.
        tapDay(today.plusDays(2));
        assertTrue(app.until(() -> rows().contains("客户拜访") && rows().contains("需求评审"), 3000));
        tapDay(today.plusDays(3));
        // The day after the end has neither the visit nor the new schedule.
        assertTrue(app.until(() -> !rows().contains("客户拜访"), 3000));
        assertFalse(rows().contains("需求评审"));
    }

    @Test
    public void aOneOffScheduleMarkedDoneLosesEditAndDelete() {
        toList();
        app.clickText("提交月度报告");
        assertTrue(app.reach(ScheduleDetailActivity.class, 3000));
        String detail = screen();
        // The seeded report is a one-off, all-day work item with no reminder, and it can still be
        // edited.
        assertTrue(detail, detail.contains("工作") && detail.contains("全天") && detail.contains("不重复") && detail.contains("编辑"));
        assertFalse(detail.contains("提醒"));

        // Marking the item done asks for confirmation first.
        app.click(R.id.text_complte);
        app.clickText("OK"); // the server translates 确定 for the device's English locale
        await("toast: 已标记完成");
        // Once done, the bottom action bar and the edit entry are gone.
        assertFalse(app.current.findViewById(R.id.ll_bottom).isShown());
        assertFalse(screen().contains("编辑"));

        // the list reloads the day: the schedule now shows the done icon
        assertTrue(app.until(() -> doneIcon("提交月度报告"), 3000));
        // The meeting in the same list keeps its normal icon.
        assertFalse(doneIcon("项目周会"));
    }

    private boolean doneIcon(String name) {
        // Climbs from the name's text to its ll_item row, then compares the resource the state
        // icon was created from. A name missing from the list counts as not done.
        View row = AppDriver.withText(list.findViewById(R.id.recyclerView), name);
        while (row != null && row.getId() != R.id.ll_item) row = (View) row.getParent();
        if (row == null) return false;
        ImageView state = row.findViewById(R.id.state_image);
        return shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.icon_sche_over;
    }

    @Test
    public void aWeeklyScheduleIsEditedAsASeriesAndDeletedForOneDayThenAll() {
        toList();
        app.clickText("项目周会");
        assertTrue(app.reach(ScheduleDetailActivity.class, 3000));
        String detail = screen();
        assertTrue(detail, detail.contains("09:30 - 10:30") && detail.contains("每周") && detail.contains("提醒"));

        save(); // the header's edit menu
        assertTrue(app.reach(ScheduleAddActivity.class, 3000));
        assertTrue(screen().contains("编辑日程") && screen().contains("项目周会"));
        app.type(R.id.text_name, "项目周会（线上）");
        app.click(R.id.text_start_dtm);
        // Only the start changes, to 08:00, while the end stays 10:30.
        pick(null, 8, 0);
        save();
        await("toast: 编辑日程成功");
        assertTrue(app.backTo(list, 3000));
        assertTrue(app.until(() -> rows().contains("项目周会（线上）") && rows().contains("08:00 | 10:30"), 3000));
        // Editing the series also changes next week's repeat.
        tapDay(today.plusWeeks(1));
        assertTrue(app.until(() -> rows().contains("项目周会（线上）"), 3000));

        // delete only that day: the week after keeps it
        app.clickText("项目周会（线上）");
        assertTrue(app.reach(ScheduleDetailActivity.class, 3000));
        app.click(R.id.text_delete);
        // Deletes only the selected week's repeat.
        app.clickText("仅删除当天");
        await("toast: 删除日程成功");
        assertTrue(app.backTo(list, 3000));
        assertTrue(app.until(() -> !rows().contains("项目周会（线上）"), 3000));
        // Two weeks ahead the repeat is still there.
        tapDay(today.plusWeeks(2));
        assertTrue(app.until(() -> rows().contains("项目周会（线上）"), 3000));

        // delete all: gone from every day
        app.clickText("项目周会（线上）");
        assertTrue(app.reach(ScheduleDetailActivity.class, 3000));
        app.click(R.id.text_delete);
        // Deletes the whole series.
        app.clickText("删除全部");
        assertTrue(app.backTo(list, 3000));
        assertTrue(app.until(() -> !rows().contains("项目周会（线上）"), 3000));
        tapDay(today.plusWeeks(3));
        // Three weeks ahead, the meeting must not appear within two seconds under any name that
        // contains the original.
        assertFalse(app.until(() -> rows().contains("项目周会"), 2000));
    }

    @Test
    public void theAddFormRefusesAScheduleWithoutTypeNameOrALaterCycleEnd() throws InterruptedException {
        toList();
        app.click(list.findViewById(R.id.add_button));
        assertTrue(app.reach(ScheduleAddActivity.class, 10000)); // the button waits 500 ms for the taps to end
        // On an empty form, the schedule type is checked first.
        save();
        await("toast: 请选择日程类型");
        app.clickText("工作");
        // Each later save follows the checks in turn: content, then cycle end, then cycle end
        // against the start.
        saveAgain();
        await("toast: 请输入日程内容");
        app.type(R.id.text_name, "周报");
        app.click(R.id.text_cycle);
        app.clickText("每周");
        saveAgain();
        await("toast: 请选择重复结束日期");
        app.click(R.id.text_cycle_end);
        // A cycle end of today is refused as not later than the start.
        pick(today, -1, 0);
        saveAgain();
        await("toast: 重复结束日期必须晚于开始日期");
        // After every refusal the form stays open.
        assertTrue(app.current instanceof ScheduleAddActivity && !app.current.isFinishing());
    }

    /** Speech's schedule routes: "create schedule" puts its time in as the start (wiring.md #26), "open schedule" shows its day. */
    @Test
    public void speechCreatesAScheduleWithItsStartTimeAndOpensTheCalendarOnItsDay() {
        logIn();
        LocalDate day = today.plusDays(2);
        RouteResultBean route = new RouteResultBean();
        // The route carries a custom type and a TIME two days ahead at 07:15, which the add form
        // should take as its start.
        route.setParams("{\"CUSTOM_TYP\":\"01\",\"TIME\":\"" + day + " 07:15:00\"}");
        NativeOperation.jumpToScheduleAddActivity(main, route);
        assertTrue(app.reach(ScheduleAddActivity.class, 3000));
        // The start field shows the date, a line break, then the time.
        assertTrue(((TextView) app.current.findViewById(R.id.text_start_dtm)).getText().toString().equals(day + "\n07:15"));
        app.type(R.id.text_name, "语音创建的会议");
        app.click(R.id.text_end_dtm);
        // Only the end time is set, to 23:30 on the start's date.
        pick(null, 23, 30);
        save();
        await("toast: 新建日程成功");
        // Saving returns to home, where the speech route was started.
        assertTrue(app.backTo(main, 3000));

        // A DATE parameter opens the list on that day.
        route.setParams("{\"DATE\":\"" + day + " 00:00:00\"}");
        NativeOperation.jumpToScheduleListActivity(main, route);
        assertTrue(app.reach(ScheduleListActivity.class, 3000));
        list = app.current;
        assertTrue(app.until(() -> rows().contains("语音创建的会议"), 5000));
        // The new schedule is listed with its times next to the client visit seeded for the same
        // day.
        assertTrue(rows().contains("07:15 | 23:30") && rows().contains("客户拜访"));
    }
}
