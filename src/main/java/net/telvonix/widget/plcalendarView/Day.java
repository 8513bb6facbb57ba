/*
 * One calendar day cell: year, zero-based month and day, whether it belongs to the displayed
 * month, a dot flag, and lists of events and generic beans attached to it. The constructor
 * computes Julian day numbers for the date and for its month's last day, using the default time
 * zone's offset. compareTo tests for the same date by year, month and day and returns a boolean.
 */
package net.telvonix.widget.plcalendarView;

import android.content.Context;
import android.text.format.Time;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class Day<T> {

    boolean isDayOfMonth = true;// 当前是否是当月的日期

    int day;
    /**
     * Zero-based as in Calendar.MONTH; getDayString adds 1 when formatting.
     */
    int month;
    int year;
    Context context;

    /**
     * Julian day number of this date; monthEndDay holds that of the month's last day.
     */
    int startDay;
    int monthEndDay;

    /**
     * Set only through setDate and not derived from year, month and day.
     */
    private LocalDate date;

    ArrayList<Event> events = new ArrayList<Event>();
    List<T> mBeans = new ArrayList<>();

    BaseAdapter adapter;

    boolean isShowDot;

    public Day(Context context, int day, int year, int month) {
        this.day = day;
        this.year = year;
        this.month = month;
        this.context = context;

        TimeZone timeZone = TimeZone.getDefault();
        Calendar calendar = this.getCalendar();
        // The zone offset, turned from millis into seconds, shifts the UTC instant to local time
        // so the Julian day matches the local date.
        startDay = Time.getJulianDay(
                calendar.getTimeInMillis(),
                TimeUnit.MILLISECONDS.toSeconds(
                        timeZone.getOffset(calendar.getTimeInMillis())));

        // Moves the same calendar to the month's last day, e.g. day 30 for a 30-day month.
        calendar.set(year, month, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        monthEndDay = Time.getJulianDay(
                calendar.getTimeInMillis(),
                TimeUnit.MILLISECONDS.toSeconds(
                        timeZone.getOffset(calendar.getTimeInMillis())));
    }

    public Day(Context context, Calendar calendar) {
        this(context, calendar.get(Calendar.DATE), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    public Day(Context context, int day, int year, int month, boolean isDayOfMonth) {
        this(context, day, year, month);
        this.isDayOfMonth = isDayOfMonth;
    }

    /**
     * A new instance on each call that keeps the current time of day, so callers may change it
     * freely.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    public LocalDate getLocalDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // fromCalendarFields turns the zero-based month into Joda's 1-based month.
        return LocalDate.fromCalendarFields(calendar);
    }

    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    /**
     * Formats year-MM-dd with a two-digit month and day; e.g. month index 8 and day 5 give the
     * year followed by -09-05.
     */
    public static String getDayString(Day day) {
        StringBuilder sb = new StringBuilder();
        sb.append(day.getYear() + "-");
        if ((day.getMonth() + 1) < 10) {

            sb.append("0" + (day.getMonth() + 1) + "-");
        } else {
            sb.append((day.getMonth() + 1) + "-");
        }
        if (day.getDay() < 10) {
            sb.append("0" + day.getDay());
        } else {
            sb.append(day.getDay());
        }
        return sb.toString();
    }

    public void addEvent(Day transDay, Event specifictEvent) {
        Map<Day, Event> eventMap = new HashMap<Day, Event>();
        eventMap.put(transDay, specifictEvent);
        events.add(specifictEvent);
    }

    public void addBeans(Day transDay, List<T> beans) {
        // A null list makes addAll throw.
        mBeans.addAll(beans);
    }

    public List<T> getmBeans() {
        return mBeans;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartDay() {
        return this.startDay;
    }

    public int getNumOfEvenets() {
        return events.size();
    }

    /**
     * Distinct event colors; equal colors collapse, so the set is never larger than the event
     * count.
     */
    public Set<Integer> getColors() {
        Set<Integer> colorSet = new HashSet<Integer>();
        for (Event e : events) {
            colorSet.add(e.getColor());
        }
        return colorSet;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 是否是本月的日期
     *
     * @return
     */
    public boolean isDayOfMonth() {
        return isDayOfMonth;
    }

    /**
     * 该日期是否显示小点点
     * @return
     */
    public boolean isShowDot() {
        return isShowDot;
    }

    public void setShowDot(boolean showDot) {
        isShowDot = showDot;
    }

    /**
     * Matches only year, month and day, ignoring the month flag, dot and attached lists; a null
     * argument throws.
     */
    public boolean compareTo(Day day) {
        boolean r1 = this.year == day.year;
        boolean r2 = this.month == day.month;
        boolean r3 = this.day == day.day;
        return r1 && r2 && r3;
    }
}
