/*
 * Shows a month or week calendar made of a title, two arrow images and a ViewPager whose three
 * grid pages all share one CalendarAdapter. A swipe that settles on an outer page, or an arrow
 * tap, moves the focus by one month or one week, chosen by the adapter's view mode.
 * focusedCalendar and the adapter's focus day are moved together, and switchMonth or switchWeek
 * then derive the displayed day range from focusedCalendar, so it must be moved first.
 * rebuildCalendar sizes the pager for the mode and refreshCalendar reloads the adapter; 100 ms
 * later the title is rewritten and the view-changed listener is told. Taps on the center grid move
 * the focus and either report the day or jump to that day's month.
 */
package net.telvonix.widget.calendarView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.R;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.provider.tools.time.DateFormatUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 自定义日历视图，支持按月、按周切换及左右滑动浏览
 */
public class CustomCalendarView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Describes the execution of onClick(View) and is built once by preClinit in the static
     * initializer; onClick combines it with the live instance and view on every tap.
     */
    private static JoinPoint.StaticPart arrowClickJoinPoint = null;

    private Context context;

    /**
     * 左右容器
     */
    private LinearLayout leftcontainer, rightcontainer;

    private CalendarDateFormatter dateFormatter;

    /**
     * title
     */
    private TextView title;

    private ImageView prev;

    private ImageView next;

    private ViewPager viewPager;

    /**
     * GridView
     */
    private GridView currentGridView;
    private GridView nextGridView;
    private GridView previousGridView;

    public CalendarAdapter adapter;
    private Calendar focusedCalendar;
    /**
     * Page order matters: index 0 is previous, 1 is current and 2 is next, and the page listener
     * treats index 1 as the resting page.
     */
    private ArrayList<View> viewPagerList = new ArrayList<View>();
    private OnDayClickListener dayListener;
    private OnViewChangedClickListener viewListener;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("CustomCalendarView.java", CustomCalendarView.class);
        arrowClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.widget.calendarView.CustomCalendarView",
                        "android.view.View", "v", "", "void"), 190);
    }

    public CustomCalendarView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public CustomCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.init();
    }

    private void init() {
        focusedCalendar = Calendar.getInstance();

        // Inflated without a parent and attached only by the addView call at the end of init.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_extendedcalendar, null);
        leftcontainer = (LinearLayout) inflate.findViewById(R.id.extendedcalendar_leftcontainer);
        rightcontainer = (LinearLayout) inflate.findViewById(R.id.extendedcalendar_rightcontainer);
        prev = (ImageView) inflate.findViewById(R.id.extendedcalendar_arrow_left);
        prev.setOnClickListener(this);
        title = (TextView) inflate.findViewById(R.id.extendedcalendar_month);
        next = (ImageView) inflate.findViewById(R.id.extendedcalendar_arrow_right);
        next.setOnClickListener(this);

        previousGridView = (GridView) (View.inflate(context, R.layout.layout_calendar_gridview, null));
        currentGridView = (GridView) (View.inflate(context, R.layout.layout_calendar_gridview, null));
        nextGridView = (GridView) (View.inflate(context, R.layout.layout_calendar_gridview, null));
        viewPagerList.add(previousGridView);
        viewPagerList.add(currentGridView);
        viewPagerList.add(nextGridView);

        viewPager = (ViewPager) inflate.findViewById(R.id.extendedcalendar_viewpager);
        viewPager.setAdapter(new CalendarPagerAdapter(viewPagerList));

        // The adapter is seeded with the current time, and focusedCalendar is then replaced by the
        // adapter's own focus day so both start on the same date.
        adapter = new CalendarAdapter(context, focusedCalendar);
        focusedCalendar = adapter.getFocusDay().toCalendar();

        // All three pages share one adapter, so the side pages show the same days as the center
        // while a swipe is in progress; the range only changes after the swipe settles.
        previousGridView.setAdapter(adapter);
        currentGridView.setAdapter(adapter);
        nextGridView.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling stops on page 2 the view moves forward, and on page 0 it moves
                // back; page 1 means nothing changed.
                if (state == ViewPager.SCROLL_STATE_IDLE) {// 当页面切换完毕
                    if (viewPager.getCurrentItem() == 1) {
                        return;
                    }

                    if (viewPager.getCurrentItem() > 1) {
                        nextView();
                    } else {
                        previousView();
                    }

                    // Snaps back to the center page; when that scroll goes idle the listener sees
                    // item 1 and returns early, so the focus is not shifted twice.
                    viewPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // Starts on the middle page so the user can swipe in both directions.
        viewPager.setCurrentItem(1);

        // Always starts with the month-style title (type 0), whatever the view mode; a later
        // setTitle call replaces it.
        dateFormatter = new DefaultCalendarDateFormatter(context, 0);
        this.addView(inflate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dayListener == null || adapter == null) {
            return;
        }

        // Positions 0 to 6 form the first row and are ignored; for example, position 3 returns
        // here and position 7 is the first cell that reacts.
        if (position - 7 < 0) {// 第一行不响应点击
            return;
        }

        CalendarDay day = (CalendarDay) adapter.getItem(position);
        adapter.setFocusDay(day);
        focusedCalendar = day.toCalendar();
        // Redraws the grid so the new focus highlight shows.
        adapter.notifyDataSetInvalidated();
        if (day.isDayOfMonth) {// 当前月多少号
            dayListener.onDayClicked(parent, view, position, id, day);
        } else {// 上月末或下月初...
            // A day from the previous or next month is now the focus, so the range is reloaded as
            // that whole month and the listener is not called.
            switchMonth();
            rebuildCalendar();
        }
    }

    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapterView, View view, int position, long id, CalendarDay day);
    }

    public interface OnViewChangedClickListener {
        void onViewChanged(CalendarDay day);
    }

    /**
     * Only the center grid gets this item-click listener; taps on the side pages are never
     * reported.
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        if (currentGridView != null) {
            this.dayListener = listener;
            currentGridView.setOnItemClickListener(this);
        }
    }

    public void setOnViewChangedListener(OnViewChangedClickListener listener) {
        if (currentGridView != null) {
            this.viewListener = listener;
        }
    }

    /**
     * 设置显示模式
     */
    public void setViewMode(int viewMode) {
        // 重新显示月份
        adapter.setViewMode(viewMode);
        // Resizes and refreshes for the new mode but does not recompute the day range;
        // revertToToday calls switchMonth or switchWeek before it.
        rebuildCalendar();
    }

    /**
     * 获取显示模式
     */
    public int getViewMode() {
        return adapter.getViewMode();
    }

    /**
     * 获取日列
     */
    public List<CalendarDay> getDayList() {
        return adapter.getDayList();
    }

    /**
     * 设置日列
     */
    public void setDayList(List<CalendarDay> dayList) {
        adapter.setDayList(dayList);
    }

    /**
     * 左右点击的实际处理
     */
    static final void onClickBody(CustomCalendarView calendarView, View v, JoinPoint joinPoint) {
        // Routes by view id: the left arrow goes back and the right arrow goes forward, and any
        // other view is ignored.
        int viewId = v.getId();
        if (viewId == R.id.extendedcalendar_arrow_left) {
            calendarView.previousView();
        } else if (viewId == R.id.extendedcalendar_arrow_right) {
            calendarView.nextView();
        }
    }

    /**
     * 左右点击，经点击过滤切面后执行
     */
    @Override
    public void onClick(View v) {
        // The join point carries this instance as both this and target, with v as the argument;
        // PointAspect's before advice runs first.
        JoinPoint joinPoint = Factory.makeJP(arrowClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // onClickBody is not called directly here; the instance, view and join point travel in a
        // closure handed to ClickFilterHook.
        Object[] state = {this, v, joinPoint};
        hook.clickFilterHook(new ArrowClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * 重新绘制日历
     */
    private void rebuildCalendar() {
        // Mode 0 (month) gets a 272 dp pager; any other mode, such as 1 or 2, gets 72 dp for a
        // single row.
        if (adapter.getViewMode() == 0) {
            // 月
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = PixelUtils.dp2px(272F);
            viewPager.setLayoutParams(layoutParams);
        } else {
            // 周
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = PixelUtils.dp2px(72F);
            viewPager.setLayoutParams(layoutParams);
        }

        refreshCalendar();
    }

    /**
     * 更新日历
     */
    public void refreshCalendar() {
        adapter.refreshDays();
        adapter.notifyDataSetChanged();
        // Only cells currently laid out in the center grid lose their activated state.
        clearGridActivated();

        // The Handler uses the calling thread's looper, so this must run on a looper thread; the
        // title and onViewChanged update 100 ms after the refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTitle(dateFormatter);
            }
        }, 100);
    }

    /**
     * 设置标题
     */
    public void setTitle(CalendarDateFormatter dateFormatter) {
        // The formatter is kept for later refreshes, and it formats the adapter's focus day rather
        // than focusedCalendar.
        this.dateFormatter = dateFormatter;
        String s = dateFormatter.format(adapter.getFocusDay().toCalendar());

        title.setText(s);
        if (this.viewListener != null) {
            viewListener.onViewChanged(adapter.getFocusDay());
        }
    }

    /**
     * Returns the index of the first entry in the adapter's day list that matches today by
     * CalendarDay.compareTo, or -1 if today is not shown.
     */
    public int dayPos() {
        Calendar calendar = Calendar.getInstance();
        CalendarDay day = new CalendarDay(calendar);
        int pos = -1;
        List<CalendarDay> dayList = this.getDayList();
        for (int i = 0; i < dayList.size(); i++) {
            if (day.compareTo(dayList.get(i))) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * 回到今天
     *
     * @param mode 回到的日期模式：0 月、1 周、2 月-周
     */
    public void revertToToday(int mode) {
        focusedCalendar = Calendar.getInstance();

        // 置为今天
        adapter.setFocusDay(new CalendarDay(focusedCalendar));

        // Mode 0 loads today's month; modes 1 and 2 both load today's week; any other value keeps
        // the current range but is still passed to setViewMode.
        if (mode == 0) {// 切换月
            switchMonth();
        } else if (mode == 1) {// 切换周
            switchWeek();
        } else if (mode == 2) {// 切换周
            switchWeek();
        }

        setViewMode(mode);
    }

    /**
     * 回到指定日期
     */
    public void revertToDay(Date date) {
        // focusedCalendar and the adapter's focus day are both set to the given date before the
        // rebuild.
        focusedCalendar = Calendar.getInstance();
        focusedCalendar.setTime(date);
        adapter.setFocusDay(new CalendarDay(focusedCalendar));

        rebuildCalendar();
    }

    /**
     * 取得当前选统计的起始日期
     */
    public String getStartDay() {
        String result = "";
        List<CalendarDay> calendarDays = adapter.getDayList();
        // A null or empty day list gives an empty string instead of a date.
        if (calendarDays == null || calendarDays.isEmpty()) {
            return result;
        }

        // The first displayed day, formatted with DateFormatUtil.format_yyyy_MM_dd.
        Calendar calendar = calendarDays.get(0).toCalendar();
        result = DateFormatUtil.format_yyyy_MM_dd.format(calendar.getTime());

        return result;
    }

    public String getEndDay() {
        String result = "";
        List<CalendarDay> calendarDays = adapter.getDayList();
        if (calendarDays == null || calendarDays.isEmpty()) {
            return result;
        }

        // Same as getStartDay, but uses the last displayed day; an empty or null list gives an
        // empty string.
        Calendar calendar = calendarDays.get(calendarDays.size() - 1).toCalendar();
        result = DateFormatUtil.format_yyyy_MM_dd.format(calendar.getTime());

        return result;
    }

    /**
     * 取得当前月份的起始日期
     */
    public String getStartDayInMonth() {
        // Based on the focus day's month, not the displayed range, so in week mode it can differ
        // from getStartDay.
        return adapter.getFocusDay().getFirstDayStrInMonth();
    }

    /**
     * 取得当前月份的结束日期
     */
    public String getEndDayInMonth() {
        return adapter.getFocusDay().getLastDayStrInMonth();
    }

    /**
     * 设置今天的背景
     */
    public void setTodayDrawable(Drawable drawable) {
        adapter.setTodayDrawable(drawable);
    }

    /**
     * 设置聚焦日的背景
     */
    public void setFocusDayDrawable(Drawable drawable) {
        adapter.setFocusDayDrawable(drawable);
    }

    /**
     * 设置圆点背景
     */
    public void setDotDrawable(Drawable drawable) {
        adapter.setDotDrawable(drawable);
    }

    public LinearLayout getLeftcontainer() {
        return leftcontainer;
    }

    public LinearLayout getRightcontainer() {
        return rightcontainer;
    }

    public TextView getDateTitleText() {
        return title;
    }

    public ImageView getNext() {
        return next;
    }

    public ImageView getPrev() {
        return prev;
    }

    /**
     * 切换成周
     */
    private void switchWeek() {
        // Works on a clone, so focusedCalendar keeps its value whatever CalendarDay does with the
        // Calendar it receives.
        Calendar calendar = (Calendar) focusedCalendar.clone();

        CalendarDay calendarDay = new CalendarDay(calendar);
        adapter.setFromToDays(calendarDay.getFirstDayInWeek(), calendarDay.getLastDayInWeek());
    }

    /**
     * 切换成月
     */
    private void switchMonth() {
        Calendar calendar = (Calendar) focusedCalendar.clone();

        CalendarDay calendarDay = new CalendarDay(calendar);
        adapter.setFromToDays(calendarDay.getFirstDayInMonth(), calendarDay.getLastDayInMonth());
    }

    /**
     * 下一月或周
     */
    private void nextView() {
        // Modes 1 and 2 both page by week; any other mode value makes this a no-op.
        if (adapter.getViewMode() == 0) {
            // 月
            nextMonth();
        } else if (adapter.getViewMode() == 1) {
            // 周
            nextWeek();
        } else if (adapter.getViewMode() == 2) {
            // 周
            nextWeek();
        }
    }

    /**
     * 上一月或周
     */
    private void previousView() {
        if (adapter.getViewMode() == 0) {
            // 月
            previousMonth();
        } else if (adapter.getViewMode() == 1) {
            // 周
            previousWeek();
        } else if (adapter.getViewMode() == 2) {
            // 周
            previousWeek();
        }
    }

    /**
     * 位移周
     */
    private void previousWeek() {
        addWeek(-1);
    }

    private void nextWeek() {
        addWeek(1);
    }

    /**
     * The adapter's focus moves by offset, while focusedCalendar moves by offset × 7 days (offset
     * -1 goes back 7 days); switchWeek must run after this so it reads the moved date.
     */
    private void addWeek(int offset) {
        adapter.setAnotherMonthOrWeekFocusDay(offset);
        focusedCalendar.add(Calendar.DAY_OF_MONTH, offset * 7);
        switchWeek();
        rebuildCalendar();
    }

    /**
     * 位移月
     */
    private void previousMonth() {
        addMonth(-1);
    }

    private void nextMonth() {
        addMonth(1);
    }

    /**
     * Calendar.add clamps the day to the target month's length; for example, 31 January plus one
     * month gives the last day of February.
     */
    private void addMonth(int offset) {
        adapter.setAnotherMonthOrWeekFocusDay(offset);
        focusedCalendar.add(Calendar.MONTH, offset);
        switchMonth();
        rebuildCalendar();
    }

    /**
     * 重置Activate
     */
    private void clearGridActivated() {
        // Every laid-out cell must contain a TextView with id textView1.
        for (int i = 0; i < currentGridView.getChildCount(); i++) {
            View childAt = currentGridView.getChildAt(i);
            TextView textView1 = (TextView) childAt.findViewById(R.id.textView1);
            textView1.setActivated(false);
        }
    }

}
