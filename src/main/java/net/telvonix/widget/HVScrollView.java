/*
 * A FrameLayout whose child can be dragged in both directions. The child is measured at its full
 * natural size, and every scroll offset is clamped to the amount by which the child exceeds the
 * container. onInterceptTouchEvent records the down position and takes over the gesture once
 * movement passes a small threshold. onTouchEvent then scrolls by each move delta and updates the
 * stored position.
 */
package net.telvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 横竖两个方向都可拖动的滚动容器（单个子视图，按其完整大小测量）
 */
public class HVScrollView extends FrameLayout {
    private float mLastX, mLastY;

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        // Both specs are UNSPECIFIED, so the child reports its full content size; the parent specs
        // and used sizes passed in are ignored.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private int maxScrollX() {
        // Zero when the child fits. For example, a child 800 wide in a 300-wide view gives 500.
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredWidth() - getWidth());
    }

    private int maxScrollY() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredHeight() - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy also ends here, so drags and fullScrollHorizontally cannot move past
        // either edge.
        super.scrollTo(Math.max(0, Math.min(maxScrollX(), x)), Math.max(0, Math.min(maxScrollY(), y)));
    }

    /**
     * 横向滚到头：FOCUS_LEFT 到最左，FOCUS_RIGHT 到最右
     */
    public boolean fullScrollHorizontally(int direction) {
        scrollTo(direction == View.FOCUS_RIGHT ? maxScrollX() : 0, getScrollY());
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mLastY = ev.getY();
            return false;
        }
        // The threshold is in raw pixels and is not scaled by density.
        int slop = 8;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getX() - mLastX) > slop || Math.abs(ev.getY() - mLastY) > slop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Scrolls opposite to the finger: dragging left by 10 px gives a dx of +10, which
            // reveals content to the right.
            scrollBy((int) (mLastX - ev.getX()), (int) (mLastY - ev.getY()));
        }
        mLastX = ev.getX();
        mLastY = ev.getY();
        return true;
    }
}
