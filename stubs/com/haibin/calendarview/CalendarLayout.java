// Stand-in for haibin CalendarView 3.7 (com.haibin:calendarview, not served), with the members the project uses: the container
// of a CalendarView and the content below it; shrink() folds the calendar to the selected day's week and
// expand() unfolds it to the month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private static CalendarView find(View view) {
        if (view instanceof CalendarView) return (CalendarView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public boolean isExpand() {
        CalendarView calendarView = find(this);
        return calendarView == null || !calendarView.isWeekMode();
    }

    /** Duration is accepted for compatibility; the change is immediate. */
    public boolean shrink(int duration) {
        CalendarView calendarView = find(this);
        if (calendarView != null) calendarView.setWeekMode(true);
        return calendarView != null;
    }

    public boolean expand(int duration) {
        CalendarView calendarView = find(this);
        if (calendarView != null) calendarView.setWeekMode(false);
        return calendarView != null;
    }
}
