/*
 * Shows a month/week calendar above a list of one day's schedule events and keeps the two in step.
 * Calendar changes, the intent extra and ScheduleChangeEvent all end in two calls. onViewChange
 * loads the month's marked days and sizes the arrow rotation. onDayClick records currDate, updates
 * the header texts and loads that day's events into the shared list the adapter reads. Both loads
 * check a per-key cache first and otherwise make a ScheduleApi request behind a progress dialog,
 * answering through SimpleListener callbacks. Clicks on the today button and the arrow are wrapped
 * in AspectJ join points and handed to ClickFilterHook as closures.
 */
package net.telvonix.schedule.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarUtil;
import com.haibin.calendarview.CalendarView;
import com.jakewharton.rxbinding.view.RxView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.provider.tools.time.DateUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.schedule.R;
import net.telvonix.schedule.ScheduleApi;
import net.telvonix.schedule.add.ScheduleAddActivity;
import net.telvonix.schedule.bean.DayListResp;
import net.telvonix.schedule.bean.MothListResp;
import net.telvonix.schedule.bean.ScheduleChangeEvent;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.shape.ShapeTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 日程列表
 */

public class ScheduleListActivity extends BaseActivity {

    /**
     * Static join points for the arrow and today-button handlers. preClinit builds them once when
     * the class loads, and the closures created on each click carry them to ClickFilterHook.
     */
    private static JoinPoint.StaticPart toggleCalendarJoinPoint = null;
    private static JoinPoint.StaticPart scrollToCurrentJoinPoint = null;

    ScheduleRecyclerView recyclerView;
    private CalendarLayout mCalendarLayout;
    private CalendarView calendarView;

    ShapeTextView today_button;
    private TextView today_desc;

    View iconArrow;

    /**
     * Events for the selected day. The adapter reads this list directly, so it is only cleared and
     * refilled, never replaced.
     */
    List<DayListResp.EventsBean> list = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    /**
     * Cache of days with events, keyed by the string DateUtil.getYearMonth returns. It is filled
     * on each successful month request and cleared only by onEvent.
     */
    private HashMap<String, List<String>> monthListCache = new HashMap<>();
    /**
     * Cache of event lists keyed by DateUtil.getDate strings. As with the month cache, entries
     * stay until onEvent clears them.
     */
    private HashMap<String, List<DayListResp.EventsBean>> dayListCache = new HashMap<>();

    /**
     * Selected day, or null before the first selection and right after onEvent. onDayClick
     * compares against it to skip repeats and to discard stale replies.
     */
    Date currDate = null;
    private TextView mBackMonthText;
    private HeaderLayout headerLayout;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ScheduleListActivity.java", ScheduleListActivity.class);
        toggleCalendarJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$3", "net.telvonix.schedule.list.ScheduleListActivity",
                "android.view.View", "v", "", "void"), 299);
        scrollToCurrentJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1002", "lambda$initView$0", "net.telvonix.schedule.list.ScheduleListActivity",
                "android.view.View", "v", "", "void"), 279);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_list);
        initView();
        initData();
    }

    private void initView() {
        mCalendarLayout = findViewById(R.id.mCalendarLayout);
        headerLayout = findViewById(R.id.headerLayout);

        // A large, faint month number is added as child 0 of the calendar, so it is drawn behind
        // the other children. onDayClick sets its text.
        mBackMonthText = new TextView(this);
        mBackMonthText.setGravity(Gravity.CENTER);
        mBackMonthText.setTextColor(ThemeUtil.getAlphaThemeColor(this, 0.1f));
        mBackMonthText.setTextSize(40);

        calendarView = findViewById(R.id.calendarView);
        calendarView.addView(mBackMonthText, 0);

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // The library reports months from 1 while java.util.Calendar counts from 0, hence
                // month - 1. The time of day stays at the current clock time, so the date is the
                // 1st at now's time.
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.YEAR, year);
                instance.set(Calendar.MONTH, month - 1);
                instance.set(Calendar.DAY_OF_MONTH, 1);
                Date date = instance.getTime();
                onViewChange(date);
                onDayClick(date);
            }
        });

        calendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
                int curYear = calendarView.getCurYear();
                int curMonth = calendarView.getCurMonth();
                // Uses the first day of the week. An empty list leaves the current selection
                // alone.
                if (weekCalendars.size() > 0) {
                    com.haibin.calendarview.Calendar calendar = weekCalendars.get(0);
                    Date date = new Date(calendar.getTimeInMillis());
                    onViewChange(date);
                    onDayClick(date);
                }
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                Date date = new Date(calendar.getTimeInMillis());
                onDayClick(date);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Inflated once and handed to the adapter as its position-0 view. The activity keeps its
        // today_desc and iconArrow so it can update them directly.
        View listViewHead = LayoutInflater.from(activity).inflate(R.layout.layout_schedule_list_head, recyclerView, false);
        today_desc = listViewHead.findViewById(R.id.today_desc);
        iconArrow = listViewHead.findViewById(R.id.icon_arrow);
        adapter = new ScheduleListAdapter(ScheduleListActivity.this, listViewHead);
        recyclerView.setAdapter(adapter);

        today_button = findViewById(R.id.today_button);
        // the handler body runs through ClickFilterHook
        today_button.setOnClickListener(v -> {
            JoinPoint point = Factory.makeJP(scrollToCurrentJoinPoint, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] state = {this, v, point};
            hook.clickFilterHook(new ScrollToCurrentClosure(state).linkClosureAndJoinPoint(69648));
        });
        today_button.setAdaptiveFontSize(true);
        TextView add_button = findViewById(R.id.add_button);
        LkIconFontModule.setIconText(this,add_button, LkIconFontIcons.a1);
        // debounce emits a click only after 500 ms with no further clicks. A burst of taps
        // therefore opens the add screen once, with the date selected at that moment.
        RxView.clicks(add_button).debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    ScheduleAddActivity.jumpScheduleAddActivity(activity, currDate);
                });

        View button_group = findViewById(R.id.button_group);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) button_group.getLayoutParams();
        // Shifts the button group up by 64dp.
        layoutParams.topMargin = -PixelUtils.dp2px(64);
        button_group.setLayoutParams(layoutParams);

        // Initial range of 180dp, which matches a five-row month at 45dp per row beyond the first.
        // onViewChange replaces the listener with the real month's value.
        int maxTranslationY = PixelUtils.dp2px(180);

        // The arrow angle scales linearly with the list's translation: 0 gives 0 degrees, the full
        // range gives 180, and half of it gives 90.
        recyclerView.setTranslationYListener(translationY -> iconArrow.setRotation((translationY * 1.0f) / maxTranslationY * 180));

        iconArrow.setOnClickListener(v -> {
            JoinPoint point = Factory.makeJP(toggleCalendarJoinPoint, this, this, v);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] state = {this, v, point};
            hook.clickFilterHook(new ToggleCalendarClosure(state).linkClosureAndJoinPoint(69648));
        });
    }

    /**
     * Reached through ScrollToCurrentClosure.run; moves the calendar view to the current date.
     */
    static final void scrollToCurrentAroundBody(ScheduleListActivity target, View view, JoinPoint point) {
        target.calendarView.scrollToCurrent();
    }

    /**
     * Reached through ToggleCalendarClosure.run. It flips the calendar layout between expanded and
     * shrunk, passing 240 either way.
     */
    static final void toggleCalendarAroundBody(ScheduleListActivity target, View view, JoinPoint point) {
        if (target.mCalendarLayout.isExpand()) {
            target.mCalendarLayout.shrink(240);
        } else {
            target.mCalendarLayout.expand(240);
        }
    }

    private void initData() {
        // The optional "date" extra is parsed with DateFormatUtil.format_yyyy_MM_dd. An absent or
        // empty extra means today.
        String dateStr = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(dateStr)) {
            Date date = new Date();
            onViewChange(date);
            onDayClick(date);
        } else {
            try {
                Date date = DateFormatUtil.format_yyyy_MM_dd.parse(dateStr);
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                // Calendar.MONTH is 0-based but scrollToCalendar takes a 1-based month, hence + 1.
                calendarView.scrollToCalendar(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
                onViewChange(date);
                onDayClick(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    private void onViewChange(Date date) {
        headerLayout.setTitle(DateUtil.getYearMonthSh(date));

        monthList(DateUtil.getYearMonth(date), new SimpleListener<List<String>>() {
            @Override
            public void done(List<String> strings, Exception e) {
                initDayEvents(strings);
            }
        });

        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);

        // Counts grid cells up to the month's last day, with DAY_OF_WEEK (Sunday = 1) giving the
        // blank cells before the 1st. Rows minus one, times 45dp, is the list's travel. Example: a
        // 31-day month starting on a Wednesday (4) gives 34 cells and 5 rows, so 4 × 45 = 180dp.
        instance.set(year, month, 1, 12, 0, 0);
        int firstDayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        int monthDaysCount = CalendarUtil.getMonthDaysCount(year, month + 1);
        int total = monthDaysCount + firstDayOfWeek - 1;
        int maxTranslationY = PixelUtils.dp2px(45 * ((total + 6) / 7 - 1));
        // Replaces the listener from initView so the arrow reaches 180 degrees exactly at this
        // month's range.
        recyclerView.setTranslationYListener(translationY -> iconArrow.setRotation((translationY * 1.0f) / maxTranslationY * 180));
    }

    private void onDayClick(Date date) {
        // Date.equals compares milliseconds, so the same day at another clock time still counts as
        // a new selection. onEvent sets currDate to null to force a reload.
        if (date.equals(currDate)) {
            return;
        }

        currDate = date;
        Date date1 = new Date();
        // The today check compares only local year, month and day. The button that returns to
        // today is hidden when the selection is already today.
        boolean isToday = date1.getYear() == currDate.getYear() && date1.getMonth() == currDate.getMonth() && date1.getDate() == currDate.getDate();
        today_button.setVisibility(isToday ? View.GONE : View.VISIBLE);
        mBackMonthText.setText(String.valueOf(date.getMonth() + 1));
        today_desc.setText(DateUtil.getLocalMonthDay(date) + ",  ");
        today_desc.append(Utils.createSpan(activity, DateUtil.getWeekStr(date), R.color.black_98, null));

        // The callback may run at once from the cache or later from the network.
        dayList(DateUtil.getDate(date),new SimpleListener<List<DayListResp.EventsBean>>(){

            @Override
            public void done(List<DayListResp.EventsBean> eventsBeans, Exception e) {
                // An identity check against currDate drops a reply for a day the user has since
                // left, so a slow response cannot overwrite a newer list.
                if (date != currDate) {
                    return;
                }
                list.clear();
                list.addAll(eventsBeans);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * A cache hit returns the days synchronously with no dialog. On a miss it requests them,
     * caches the reply under the same key and calls back. On error the dialog closes, a toast
     * shows and the listener is never called, so the markers keep their previous state.
     */
    private void monthList(final String date, final SimpleListener<List<String>> listener) {
        List<String> strings = monthListCache.get(date);
        if (strings != null) {
            listener.done(strings, null);
        } else {
            showProgressDialog("");
            ApiProxy.newProxyInstance(ScheduleApi.class)
                    .monthList(Session.getOrgNo(), Session.getUserId(), date)
                    .convert(MothListResp.class)
                    .subscribe(new SimpleSubscriber<MothListResp>(){
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            closeProgressDialog();
                            ToastUtil.showIOErrorToast(e);
                        }

                        @Override
                        public void onNext(MothListResp mothListResp) {
                            super.onNext(mothListResp);
                            closeProgressDialog();
                            monthListCache.put(date, mothListResp.eventDays);
                            listener.done(mothListResp.eventDays,null);
                        }
                    });
        }
    }

    /**
     * Same cache-then-request flow as monthList, but for one day's events. On error the listener
     * is not called, so the list keeps its previous contents.
     */
    private void dayList(final String date, final SimpleListener<List<DayListResp.EventsBean>> listener) {
        List<DayListResp.EventsBean> been = dayListCache.get(date);
        if (been != null) {
            listener.done(been, null);
        } else {
            showProgressDialog("");
            ApiProxy.newProxyInstance(ScheduleApi.class)
                    .dayList(Session.getOrgNo(), Session.getUserId(), date)
                    .convert(DayListResp.class)
                    .subscribe(new SimpleSubscriber<DayListResp>(){
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            closeProgressDialog();
                            ToastUtil.showIOErrorToast(e);
                        }

                        @Override
                        public void onNext(DayListResp dayListResp) {
                            super.onNext(dayListResp);
                            closeProgressDialog();
                            dayListCache.put(date, dayListResp.getEvents());
                            listener.done(dayListResp.getEvents(),null);
                        }
                    });
        }
    }

    /**
     * Turns each returned date string into a marked library Calendar keyed by its toString, then
     * passes the whole map to setSchemeDate in one call. Strings that fail to parse are skipped.
     */
    private void initDayEvents(List<String> dates) {
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        for (int i = 0; i < dates.size(); i++) {
            try {
                Date date = DateFormatUtil.format_yyyy_MM_dd.parse(dates.get(i));
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                com.haibin.calendarview.Calendar schemeCalendar = getSchemeCalendar(
                        instance.get(Calendar.YEAR),
                        instance.get(Calendar.MONTH) + 1,
                        instance.get(Calendar.DAY_OF_MONTH));
                schemeCalendar.setSchemeColor(ThemeUtil.getThemeColor(this));
                map.put(schemeCalendar.toString(), schemeCalendar);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        calendarView.setSchemeDate(map);
    }

    /**
     * 添加事件标记
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @return 带标记的Calendar
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * Empties both caches and currDate before reselecting, so the month markers and day list are
     * fetched again even when the event's date is already selected. An unparseable dateStr leaves
     * the caches empty and the screen unchanged until the next selection.
     */
    public void onEvent(ScheduleChangeEvent event) {
        monthListCache.clear();
        dayListCache.clear();
        currDate = null;

        try {
            Date date = DateFormatUtil.format_yyyy_MM_dd.parse(event.dateStr);
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            calendarView.scrollToCalendar(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
            onViewChange(date);
            onDayClick(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
