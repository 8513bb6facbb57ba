// Stand-in for haibin CalendarView 3.7 (com.haibin:calendarview, not served), with the members the project uses: date helpers
// (public here; the project calls getMonthDaysCount from another package).
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public final class CalendarUtil {
    /** Days in a month, month 1-based. */
    public static int getMonthDaysCount(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** count consecutive days from start; those in (year, month) are flagged as the current month. */
    static List<Calendar> days(java.util.Calendar start, int count, int year, int month) {
        List<Calendar> days = new ArrayList<>();
        java.util.Calendar c = (java.util.Calendar) start.clone();
        for (int i = 0; i < count; i++) {
            Calendar day = new Calendar();
            day.setYear(c.get(java.util.Calendar.YEAR));
            day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
            day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            days.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
