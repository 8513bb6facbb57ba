/*
 * Paints month-grid cells for the haibin CalendarView: a themed circle behind the selected day,
 * the current-day circle behind today, a small scheme dot near the cell bottom and the centered
 * day number. Sizes and paints are set in onPreviewHook and read by the drawing methods.
 */
package net.telvonix.widget.telvonix_calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;

public class CalendarMonthView extends MonthView {
    /**
     * Paint for the scheme dot; its color is set again on each onDrawScheme call.
     */
    private Paint mPointPaint = new Paint();
    private int mRadius;
    private float mPointRadius;
    private int mPadding;
    public CalendarMonthView(Context context) { super(context); }

    @Override
    protected void onPreviewHook() {
        super.onPreviewHook();
        // Integer math: the smaller cell side divided by 5, then times 2; e.g. 100 gives 40, and
        // 103 also gives 40 because the division truncates first.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5  * 2;
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);
        // Dot padding and dot radius are both 2 dp; the dot center sits five paddings, 10 dp,
        // above the cell bottom.
        mPadding = PixelUtils.dp2px(2.0F);
        mPointRadius = PixelUtils.dp2px(2.0F);
        mSelectedPaint.setColor(ThemeUtil.getThemeColor(getContext()));
        mCurMonthTextPaint.setFakeBoldText(false);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing here; the selected circle comes from onPreviewDraw.
        return true;
    }

    @Override
    protected void onPreviewDraw(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Selection is checked first, so a selected today gets the theme-colored circle.
        if (isSelected) {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);
        } else if (calendar.isCurrentDay()) {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mCurDayPaint);
        }
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // White on the selected day or today, where a filled circle lies behind the dot; elsewhere
        // the scheme's color.
        if (!isSelected(calendar) && !calendar.isCurrentDay()){
            mPointPaint.setColor(calendar.getSchemeColor());
        }else {
            mPointPaint.setColor(Color.WHITE);
        }
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 5, mPointRadius, mPointPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // mTextBaseLine is added to the row top y, so text sits at the same height in every row.
        float baseLine = y + mTextBaseLine;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else {
            // Unselected text paint: today first, then days of the current month, then days of
            // other months.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
