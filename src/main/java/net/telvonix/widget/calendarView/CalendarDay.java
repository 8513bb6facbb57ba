/*
 * A plain day-month-year value for calendar cells, with a zero-based month as in
 * java.util.Calendar, plus flags for the dot marker and for whether the day belongs to the shown
 * month. The range helpers convert to a Calendar, shift it, and wrap the result in a new
 * CalendarDay.
 */
package net.telvonix.widget.calendarView;

import java.util.Calendar;

import net.telvonix.provider.tools.time.DateFormatUtil;

public class CalendarDay {
	public int day, month, year;
	//是否显示小圆点
    public boolean isShowDot;
	// is day of current month or not
	public  boolean isDayOfMonth = true;

	public CalendarDay(int dy, int mt, int yr) {
		day = dy;
		year = yr;
		month = mt;
	}

	public CalendarDay(int dy, int mt, int yr,boolean isDayOfMonth) {
		this(dy,mt,yr);
		this.isDayOfMonth = isDayOfMonth;
	}

	public CalendarDay(Calendar cal) {
		this(cal.get(Calendar.DATE), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
	}

	/**
	 * Only the date fields are set; the time of day comes from the current clock.
	 */
	public Calendar toCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		return cal;
	}

	public CalendarDay getFirstDayInWeek() {
		Calendar date = (Calendar) toCalendar().clone();
		// Weeks run from Sunday to Saturday: for a Wednesday, DAY_OF_WEEK 4 gives a diff of -3,
		// which lands on Sunday, and getLastDayInWeek's 7 - 4 = 3 lands on Saturday.
		int diff = 1 - date.get(Calendar.DAY_OF_WEEK);
		date.add(Calendar.DATE, diff);
		return new CalendarDay(date);
	}

	public CalendarDay getLastDayInWeek() {
		Calendar date = (Calendar) toCalendar().clone();
		int diff = 7 - date.get(Calendar.DAY_OF_WEEK);
		date.add(Calendar.DATE, diff);
		return new CalendarDay(date);
	}

	public CalendarDay getFirstDayInMonth() {
		Calendar c = (Calendar) toCalendar().clone();
		c.set(Calendar.DATE, 1);
		return new CalendarDay(c);
	}

	public CalendarDay getLastDayInMonth() {
		Calendar c = (Calendar) toCalendar().clone();
		// Moving to the 1st before adding a month keeps January 31 from clamping into February;
		// the 1st of the next month minus one day is then this month's last day.
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DATE, -1);
		return new CalendarDay(c);
	}

	public String getFirstDayStrInMonth() {
		Calendar c = (Calendar) toCalendar().clone();
		c.set(Calendar.DATE, 1);
		return DateFormatUtil.format_yyyy_MM_dd.format(c.getTime());
	}

	public String getLastDayStrInMonth() {
		Calendar c = (Calendar) toCalendar().clone();
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, 1);
		c.add(Calendar.DATE, -1);
		return DateFormatUtil.format_yyyy_MM_dd.format(c.getTime());
	}

	public boolean isDifferMonth(CalendarDay day) {
		return month != day.month;
	}

	/**
	 * Compares the date fields only and ignores the dot and month flags.
	 */
	public boolean compareTo(CalendarDay day)
	{
		return day.year == this.year &&  day.month == this.month && day.day == this.day;
	}
}
