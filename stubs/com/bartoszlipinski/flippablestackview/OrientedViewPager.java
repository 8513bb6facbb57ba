// Stand-in for FlippableStackView 1.2.1 (com.bartoszlipinski.flippablestackview, not served), with the members
// of the fork the project uses: a ViewPager that pages vertically in VERTICAL orientation (touch axes swapped)
// and reports mostly-horizontal drags to an OnHorizenDragListener instead of paging.
package com.bartoszlipinski.flippablestackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class OrientedViewPager extends ViewPager {
    private StackPageTransformer.Orientation mOrientation = StackPageTransformer.Orientation.HORIZONTAL;
    private OnHorizenDragListener mOnHorizenDragListener;
    private float mDownX, mDownY;

    public OrientedViewPager(Context context) {
        super(context);
    }

    public OrientedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setOrientation(StackPageTransformer.Orientation orientation) {
        mOrientation = orientation;
    }

    public void setOnHorizenDragListener(OnHorizenDragListener listener) {
        mOnHorizenDragListener = listener;
    }

    private boolean vertical() {
        return mOrientation == StackPageTransformer.Orientation.VERTICAL;
    }

    private MotionEvent swapped(MotionEvent ev) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setLocation(ev.getY() / Math.max(1, getHeight()) * getWidth(), ev.getX() / Math.max(1, getWidth()) * getHeight());
        return copy;
    }

    /** True when the gesture so far runs more across than along a vertical stack; then it is reported, not paged. */
    private boolean horizontalDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return false;
        }
        float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
        return vertical() && Math.abs(dx) > 2 * Math.abs(dy) && Math.abs(dx) > 16;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (horizontalDrag(ev)) return true;
        if (!vertical()) return super.onInterceptTouchEvent(ev);
        MotionEvent copy = swapped(ev);
        boolean intercept = super.onInterceptTouchEvent(copy);
        copy.recycle();
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (horizontalDrag(ev)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && mOnHorizenDragListener != null) {
                mOnHorizenDragListener.onHorizenDrag(ev.getX() - mDownX);
            }
            return true;
        }
        if (!vertical()) return super.onTouchEvent(ev);
        MotionEvent copy = swapped(ev);
        boolean handled = super.onTouchEvent(copy);
        copy.recycle();
        return handled;
    }

    public interface OnHorizenDragListener {
        void onHorizenDrag(float xDiff);
    }
}
