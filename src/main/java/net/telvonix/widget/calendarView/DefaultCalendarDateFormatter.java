/*
 * Builds the calendar title from a Calendar using one of three string resources, chosen by the
 * type fixed in the constructor. Type 0 passes year and month, type 1 passes week-year and week
 * number, and type 2 passes year, month and week of month; any other type gives an empty string.
 */
package net.telvonix.widget.calendarView;

import android.content.Context;

import java.util.Calendar;

import net.telvonix.provider.R;

/**
 * 设置日历标题格式
 */
public class DefaultCalendarDateFormatter implements CalendarDateFormatter {

    private int type;// 0:月 1:周 2：月-周

    private Context context;

    DefaultCalendarDateFormatter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public String format(Calendar cld) {
        String format = "";

        // Calendar.MONTH counts from 0, so the month and month-week titles add 1; for example,
        // March is 2 and prints as 3.
        if (this.type == 0) {
            // 月
            format = String.format(context.getString(R.string.calendar_title_month)
                    , cld.get(Calendar.YEAR), cld.get(Calendar.MONTH) + 1);
        } else if (this.type == 1) {
            // 周
            int weekYear = cld.get(Calendar.YEAR);
            int week = cld.get(Calendar.WEEK_OF_YEAR);
            // WEEK_OF_YEAR can belong to the neighbouring year: 30 December in week 1 is counted
            // in the next year, and 1 January in week 52 or 53 is counted in the previous year.
            if (week == 1 && cld.get(Calendar.MONTH) == Calendar.DECEMBER) {
                weekYear++;
            } else if (week >= 52 && cld.get(Calendar.MONTH) == Calendar.JANUARY) {
                weekYear--;
            }
            format = String.format(context.getString(R.string.calendar_title_week)
                    , weekYear, week);
        } else if (this.type == 2) {
            // 月-周
            format = String.format(context.getString(R.string.calendar_title_monthweek)
                    , cld.get(Calendar.YEAR), cld.get(Calendar.MONTH) + 1, cld.get(Calendar.WEEK_OF_MONTH));
        }

        return format;
    }
}
