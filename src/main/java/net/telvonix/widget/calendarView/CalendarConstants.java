/*
 * Cell heights in dp and view-mode codes shared by the calendar widget.
 */
package net.telvonix.widget.calendarView;

public class CalendarConstants {

    /**
     * 子View的高度为40dp
     */
    public static final int CHILDVIEW_HEIGHT_DAY = 40;
    /**
     * Weekday header cells are shorter than day cells.
     */
    public static final int CHILDVIEW_HEIGHT_WEEK = 32;

    public static final int MONTH_VIEW = 0;
    public static final int WEEK_VIEW = 1;
    public  static final int WEEK_MONTH_VIEW=2;

}
