// Stand-in for haibin CalendarView 3.7 (com.haibin:calendarview, not served), with the members the project uses (including
// the fork's onPreviewDraw): draws a month grid cell by cell; subclasses override the cell drawing.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        prepare();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth, y = (i / 7) * mItemHeight;
            boolean hasScheme = hasScheme(calendar), selected = isSelected(calendar);
            onPreviewDraw(canvas, calendar, x, y, hasScheme, selected);
            // the scheme mark is drawn unless a selected cell's onDrawSelected returns false
            boolean drawScheme = hasScheme && (!selected || onDrawSelected(canvas, calendar, x, y, true));
            if (!hasScheme && selected) onDrawSelected(canvas, calendar, x, y, false);
            if (drawScheme) onDrawScheme(canvas, calendar, x, y);
            onDrawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }

    protected void onPreviewDraw(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
    }

    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
        return true;
    }

    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
    }
}
