// Stand-in for haibin CalendarView 3.7 (com.haibin:calendarview, not served), with the members the project uses (including
// the fork's onPreviewDraw): draws one week row; subclasses override the cell drawing.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        prepare();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = hasScheme(calendar), selected = isSelected(calendar);
            onPreviewDraw(canvas, calendar, x, hasScheme, selected);
            boolean drawScheme = hasScheme && (!selected || onDrawSelected(canvas, calendar, x, true));
            if (!hasScheme && selected) onDrawSelected(canvas, calendar, x, false);
            if (drawScheme) onDrawScheme(canvas, calendar, x);
            onDrawText(canvas, calendar, x, hasScheme, selected);
        }
    }

    protected void onPreviewDraw(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
    }

    /**
     * In the library, onDrawSelected, onDrawScheme and onDrawText are abstract and a subclass must
     * draw them; this stub draws a circle, draws nothing, and draws the day number.
     */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine,
                isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
    }
}
