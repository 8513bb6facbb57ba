/*
 * Checks how CalendarMonthView paints marked days. A CalendarView is built with that class as its
 * month view, 15 and 16 May 2024 are marked green and the view scrolls to the 15th. Its first
 * child is then measured, laid out and drawn into a canvas that only records circles, and the test
 * counts those circles by colour and x-centre.
 */
package net.telvonix.widget.telvonix_calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.provider.R;
import net.telvonix.provider.theme.ThemeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarMonthViewTest {

    /** Records the colour of every circle drawn, with its centre. */
    static class CircleCanvas extends Canvas {
        /**
         * Each entry is {centre x, centre y, colour}. Opaque ARGB colours lie between -2^24 and
         * -1, so a float holds them exactly and the int cast in count() gets them back.
         */
        final List<float[]> circles = new ArrayList<>();

        CircleCanvas() {
            // The 700 px wide backing bitmap matches the width the month view is laid out at.
            super(Bitmap.createBitmap(700, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles.add(new float[]{cx, cy, paint.getColor()});
        }

        /**
         * Counts circles with exactly this colour and centre x, ignoring y and radius, so one
         * count covers a whole day column.
         */
        int count(int color, float cx) {
            int n = 0;
            for (float[] c : circles) if ((int) c[2] == color && c[0] == cx) n++;
            return n;
        }
    }

    @Test
    public void selectedDayGetsThemeCircleAndWhiteMarkOtherMarkedDaysKeepTheirColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes the CalendarView create CalendarMonthView for its months.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.month_view, CalendarMonthView.class.getName()).build();
        CalendarView calendarView = new CalendarView(activity, attrs);
        Map<String, Calendar> marks = new HashMap<>();
        for (int day : new int[]{15, 16}) {
            Calendar mark = new Calendar();
            mark.setYear(2024);
            mark.setMonth(5);
            mark.setDay(day);
            mark.setSchemeColor(Color.GREEN);
            marks.put(mark.toString(), mark);
        }
        calendarView.setSchemeDate(marks);
        calendarView.scrollToCalendar(2024, 5, 15);

        View monthView = calendarView.getChildAt(0);
        // The width is exactly 700 px with free height, so each of the 7 columns is 100 px wide
        // and a column's centre is 100 * column + 50: column 3 gives 350 and column 4 gives 450.
        monthView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        monthView.layout(0, 0, 700, monthView.getMeasuredHeight());
        CircleCanvas canvas = new CircleCanvas();
        monthView.draw(canvas);

        // May 2024 starts on a Wednesday: the 15th is in column 3, the 16th in column 4 (cells 100 px wide)
        assertEquals(1, canvas.count(ThemeUtil.getThemeColor(activity), 350));
        assertEquals(1, canvas.count(Color.WHITE, 350));
        assertEquals(0, canvas.count(Color.GREEN, 350));
        assertEquals(1, canvas.count(Color.GREEN, 450));
        assertEquals(0, canvas.count(ThemeUtil.getThemeColor(activity), 450));
    }
}
