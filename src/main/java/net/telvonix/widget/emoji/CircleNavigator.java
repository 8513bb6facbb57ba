/*
 * Draws one filled circle per page, evenly spaced and centred horizontally, and tracks the
 * selected page through the IPagerNavigator callbacks. Each setter stores its value and calls
 * invalidate so that onDraw repaints. onPageSelected changes which index gets the selected colour.
 * A lifted touch is mapped to the nearest circle and reported to the listener.
 */
package net.telvonix.widget.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * 表情分页圆点指示器：普通页与当前页用不同颜色的实心圆，点击圆点回调其下标
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private int mCircleCount;
    private int mNormalCircleColor;
    private int mSelectedCircleColor;
    private int mCurrentIndex;
    private OnCircleClickListener mCircleClickListener;

    public CircleNavigator(Context context) {
        super(context);
        // The radius is 3 dp in pixels and centres are four radii apart, which leaves a gap of two
        // radii between circle edges.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mSpacing = mRadius * 4;
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    private float circleX(int index) {
        // Centres the row. With width 100, spacing 12 and 3 circles, the first centre is
        // (100-24)/2 = 38, followed by 50 and 62.
        return (getWidth() - (mCircleCount - 1) * mSpacing) / 2 + index * mSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mCircleCount; i++) {
            mPaint.setColor(i == mCurrentIndex ? mSelectedCircleColor : mNormalCircleColor);
            canvas.drawCircle(circleX(i), getHeight() / 2f, mRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or without circles, the default View touch handling applies.
        if (mCircleClickListener == null || mCircleCount == 0) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 取离触点最近的圆点
            int index = Math.round((event.getX() - circleX(0)) / mSpacing);
            // A tap at 45 with the first centre at 38 and spacing 12 gives 0.58, which rounds to
            // 1. Clamping keeps taps beyond either end on the first or last circle.
            mCircleClickListener.onClick(Math.max(0, Math.min(mCircleCount - 1, index)));
        }
        // Every event, DOWN included, is consumed so that the later UP is delivered here.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected index is kept; scroll offsets are not used for drawing.
        mCurrentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
