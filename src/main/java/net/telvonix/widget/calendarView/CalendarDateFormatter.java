/*
 * Turns a Calendar date into display text.
 */
package net.telvonix.widget.calendarView;

import java.util.Calendar;

public interface CalendarDateFormatter {
    public String format(Calendar date);
}
