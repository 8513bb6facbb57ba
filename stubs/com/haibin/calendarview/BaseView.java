// Stand-in for haibin CalendarView 3.7 (com.haibin:calendarview, not served), with the members the project uses: what the month
// and week views share: paints, cell size, the days shown, selection, and tap/swipe handling.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {
    protected final Paint mCurMonthTextPaint = textPaint(Color.BLACK);
    protected final Paint mOtherMonthTextPaint = textPaint(Color.LTGRAY);
    protected final Paint mCurDayTextPaint = textPaint(Color.RED);
    protected final Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected final Paint mSelectedPaint = fillPaint(0xFF3F8CFF);
    protected final Paint mCurDayPaint = fillPaint(0x33FF0000);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    List<Calendar> mItems = new ArrayList<>();
    CalendarView mDelegate;
    private final GestureDetector mGestures;

    BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Cell height is fixed at 45dp and text size at 14dp in this stub, while the library takes
        // both from the CalendarView's layout attributes.
        mItemHeight = (int) (45 * density);
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint}) {
            p.setTextSize(14 * density);
        }
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null && mDelegate != null) mDelegate.onDayClick(day);
                return day != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mDelegate == null || Math.abs(vx) < Math.abs(vy)) return false;
                mDelegate.page(vx < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private static Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setFakeBoldText(true);
        return p;
    }

    private static Paint fillPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    void setItems(List<Calendar> items) {
        mItems = items;
        requestLayout();
        invalidate();
    }

    int rows() {
        return (mItems.size() + 6) / 7;
    }

    Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0) return null;
        int index = (int) (y / mItemHeight) * 7 + (int) (x / mItemWidth);
        return x < 0 || y < 0 || index >= mItems.size() ? null : mItems.get(index);
    }

    protected boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.equals(mDelegate.mSelected);
    }

    boolean hasScheme(Calendar calendar) {
        Calendar scheme = mDelegate == null ? null : mDelegate.mSchemes.get(calendar.toString());
        if (scheme != null) calendar.setSchemeColor(scheme.getSchemeColor());
        return scheme != null;
    }

    /** Called before each drawing pass, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Works out the cell size and text baseline for the current width. */
    void prepare() {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), rows() * mItemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
