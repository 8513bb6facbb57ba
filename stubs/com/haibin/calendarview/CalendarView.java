// Stand-in for haibin CalendarView 3.7 (com.haibin:calendarview, not served), with the members the project uses: shows the
// month (or, once a CalendarLayout shrinks it, the week) holding the shown date, Sunday first, keeps the
// selected day and the marked days, and reports selection, month and week changes to its listeners. Taps
// select a day (a day of another month also moves there); horizontal flings page by month or week. The
// layout attributes month_view / week_view name the MonthView / WeekView subclasses that draw the cells.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private final MonthView mMonthView;
    private final WeekView mWeekView;
    final Map<String, Calendar> mSchemes = new HashMap<>();
    Calendar mSelected;
    /** First day of the shown month, or first day (Sunday) of the shown week in week mode. */
    private final java.util.Calendar mShown = java.util.Calendar.getInstance();
    private boolean mWeekMode;
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;
    private OnWeekChangeListener mWeekListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMonthView = create(context, attr(attrs, "month_view"), MonthView.class);
        mWeekView = create(context, attr(attrs, "week_view"), WeekView.class);
        mMonthView.mDelegate = this;
        mWeekView.mDelegate = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSelected = today();
        show(mSelected, false);
    }

    private static String attr(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeValue(i);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseView> T create(Context context, String className, Class<T> type) {
        try {
            Class<?> cls = className == null ? type : Class.forName(className);
            Constructor<?> constructor = cls.getConstructor(Context.class);
            return (T) constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar day = new Calendar();
        day.setYear(now.get(java.util.Calendar.YEAR));
        day.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        day.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) mSchemes.putAll(schemes);
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    boolean isWeekMode() {
        return mWeekMode;
    }

    /** Selects the day (month 1-based) and shows it; a programmatic selection, so isClick is false. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = new Calendar();
        target.setYear(year);
        target.setMonth(month);
        target.setDay(day);
        select(target, false);
    }

    public void scrollToCurrent() {
        select(today(), false);
    }

    void onDayClick(Calendar day) {
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        mSelected = day;
        show(day, true);
        if (mSelectListener != null) mSelectListener.onCalendarSelect(day, isClick);
    }

    /** Pages the shown month, or week in week mode, forward (1) or back (-1). */
    void page(int direction) {
        java.util.Calendar next = (java.util.Calendar) mShown.clone();
        next.add(mWeekMode ? java.util.Calendar.WEEK_OF_YEAR : java.util.Calendar.MONTH, direction);
        Calendar day = new Calendar();
        day.setYear(next.get(java.util.Calendar.YEAR));
        day.setMonth(next.get(java.util.Calendar.MONTH) + 1);
        day.setDay(next.get(java.util.Calendar.DAY_OF_MONTH));
        show(day, true);
    }

    /** Week mode shows only the week of the selected day; leaving it shows that day's month. */
    void setWeekMode(boolean weekMode) {
        if (mWeekMode == weekMode) return;
        mWeekMode = weekMode;
        show(mSelected, true);
    }

    private void show(Calendar day, boolean notify) {
        int oldMonth = mShown.get(java.util.Calendar.YEAR) * 12 + mShown.get(java.util.Calendar.MONTH);
        long oldWeek = mShown.getTimeInMillis();
        mShown.clear();
        mShown.set(day.getYear(), day.getMonth() - 1, mWeekMode ? day.getDay() : 1);
        if (mWeekMode) {
            mShown.add(java.util.Calendar.DAY_OF_MONTH, 1 - mShown.get(java.util.Calendar.DAY_OF_WEEK));
            mWeekView.setItems(CalendarUtil.days(mShown, 7, day.getYear(), day.getMonth()));
        } else {
            java.util.Calendar start = (java.util.Calendar) mShown.clone();
            int lead = start.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            start.add(java.util.Calendar.DAY_OF_MONTH, -lead);
            int cells = (lead + CalendarUtil.getMonthDaysCount(day.getYear(), day.getMonth()) + 6) / 7 * 7;
            mMonthView.setItems(CalendarUtil.days(start, cells, day.getYear(), day.getMonth()));
        }
        mMonthView.setVisibility(mWeekMode ? GONE : VISIBLE);
        mWeekView.setVisibility(mWeekMode ? VISIBLE : GONE);
        if (!notify) return;
        if (mWeekMode && mShown.getTimeInMillis() != oldWeek && mWeekListener != null) {
            mWeekListener.onWeekChange(CalendarUtil.days(mShown, 7, day.getYear(), day.getMonth()));
        } else if (!mWeekMode && mShown.get(java.util.Calendar.YEAR) * 12 + mShown.get(java.util.Calendar.MONTH) != oldMonth
                && mMonthListener != null) {
            mMonthListener.onMonthChange(day.getYear(), day.getMonth());
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }
}
