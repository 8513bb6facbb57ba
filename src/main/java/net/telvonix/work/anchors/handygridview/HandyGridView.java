/*
 * Tracks one drag at a time in shared fields. dragPosition is INVALID_POSITION when idle;
 * otherwise it is the adapter position the held item now occupies. downX/downY hold the press
 * point, lastX/lastY the latest finger point, and grabX/grabY the finger's offset inside the item.
 * onTouchEvent drives the steps: a press captures the item or schedules longPress, a move calls
 * moveTo and sets scrollStep, and a lift or cancel calls release. While dragging, drawChild leaves
 * the item's slot empty and dispatchDraw paints the item under the finger. autoScroll reposts
 * itself every 16 ms through onMove until onDone clears scrollStep.
 */
package net.telvonix.work.anchors.handygridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

import net.telvonix.work.anchors.handygridview.listener.IDrawer;
import net.telvonix.work.anchors.handygridview.listener.OnItemCapturedListener;
import net.telvonix.work.anchors.handygridview.scrollrunner.ICarrier;
import net.telvonix.work.anchors.handygridview.scrollrunner.OnItemMovedListener;

/**
 * A GridView whose items can be dragged to a new place. In {@link MODE#LONG_PRESS} an item is
 * captured by a long press, in {@link MODE#TOUCH} as soon as it is touched, and in
 * {@link MODE#NONE} never. While an item is dragged, passing over another position asks the
 * adapter (when it implements {@link OnItemMovedListener}) to move it there, unless either
 * position is fixed; near the top or bottom edge the grid scrolls by itself.
 */
public class HandyGridView extends GridView implements ICarrier {

    public enum MODE {NONE, TOUCH, LONG_PRESS}

    private MODE mode = MODE.LONG_PRESS;
    private OnItemMovedListener itemMovedListener;
    private OnItemCapturedListener itemCapturedListener;
    private IDrawer drawer;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private Bitmap dragBitmap;
    private int downX, downY, lastX, lastY, grabX, grabY;
    private int scrollStep;
    /**
     * Serves two purposes: it is the distance a finger may wander before a pending long press is
     * dropped, and the auto-scroll step in pixels per tick.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final Runnable longPress = () -> capture(downX, downY);
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            if (dragPosition == INVALID_POSITION || scrollStep == 0) {
                onDone();
                return;
            }
            onMove(0, scrollStep, lastX, lastY);
            postDelayed(this, 16);
        }
    };

    public HandyGridView(Context context) {
        super(context);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Without this listener nothing counts as fixed and moveTo never reorders, so a drag only
        // floats the item.
        itemMovedListener = adapter instanceof OnItemMovedListener ? (OnItemMovedListener) adapter : null;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
        // Switching to NONE ends any drag in progress and drops any pending long press.
        if (mode == MODE.NONE) {
            release();
        }
    }

    public MODE getMode() {
        return mode;
    }

    public void setOnItemCapturedListener(OnItemCapturedListener listener) {
        itemCapturedListener = listener;
    }

    /** Draws the dragged item each frame instead of its snapshot. */
    public void setDrawer(IDrawer drawer) {
        this.drawer = drawer;
    }

    public boolean isDragging() {
        return dragPosition != INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                if (mode == MODE.TOUCH) {
                    capture(x, y);
                } else if (mode == MODE.LONG_PRESS) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                lastY = y;
                if (!isDragging()) {
                    // Once the finger passes the slop before capture, the pending long press is
                    // dropped, so a scroll does not turn into a drag. With a slop of 16 px, a 20
                    // px move cancels it.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        removeCallbacks(longPress);
                    }
                    break;
                }
                moveTo(x, y);
                int edge = getHeight() / 8;
                // The edge bands are an eighth of the height. For an 800 px grid, y = 50 scrolls
                // up by the slop, y = 760 (past 700) scrolls down, and anything in between stops
                // scrolling.
                scrollStep = y < edge ? -touchSlop : (y > getHeight() - edge ? touchSlop : 0);
                // Removing the callback before posting keeps a single autoScroll chain running.
                removeCallbacks(autoScroll);
                if (scrollStep != 0) {
                    post(autoScroll);
                }
                // Consuming the move keeps GridView from scrolling the list under the held item.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (isDragging()) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return isDragging() || super.onTouchEvent(ev);
    }

    private void capture(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION || (itemMovedListener != null && itemMovedListener.isFixed(position))) {
            return;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // A zero-size child cannot back a bitmap, because Bitmap.createBitmap rejects a zero width
        // or height.
        if (child == null || child.getWidth() == 0 || child.getHeight() == 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(dragBitmap));
        // The grab offset keeps the item where it was taken relative to the finger. Pressing (130,
        // 220) on a child at (100, 200) gives (30, 20), so a finger at (300, 400) draws the item
        // at (270, 380).
        grabX = x - child.getLeft();
        grabY = y - child.getTop();
        dragPosition = position;
        dragView = child;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // the grid's own press/click handling stops once the item is held
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (itemCapturedListener != null) {
            itemCapturedListener.onItemCaptured(child, position);
        }
        invalidate();
    }

    private void moveTo(int x, int y) {
        int target = pointToPosition(x, y);
        if (target != INVALID_POSITION && target != dragPosition && itemMovedListener != null
                && !itemMovedListener.isFixed(target)) {
            // Each time the finger reaches a different non-fixed position, the adapter moves the
            // item there and dragPosition follows, so the next move starts from the new slot.
            itemMovedListener.onItemMoved(dragPosition, target);
            dragPosition = target;
        }
        invalidate();
    }

    private void release() {
        removeCallbacks(longPress);
        // onDone runs before the early return, so auto-scroll stops even when nothing was held.
        onDone();
        if (!isDragging()) {
            return;
        }
        int position = dragPosition;
        // dragPosition is cleared before the callback, so isDragging() already returns false
        // inside onItemReleased.
        dragPosition = INVALID_POSITION;
        dragBitmap = null;
        if (itemCapturedListener != null) {
            itemCapturedListener.onItemReleased(dragView, position);
        }
        dragView = null;
        invalidate();
    }

    /**
     * A parent that sets no height limit (as an app bar does) gets the height of all rows; a plain
     * GridView would then lay out only one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Shifting by two keeps the size inside the bits MeasureSpec leaves for it, while
            // still letting the grid grow to hold all its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // the item being dragged is drawn under the finger, not in its slot
        if (isDragging() && indexOfChild(child) + getFirstVisiblePosition() == dragPosition) {
            // Child index plus the first visible position gives the child's adapter position.
            // Returning false skips drawing that child.
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isDragging()) {
            int left = lastX - grabX, top = lastY - grabY;
            if (drawer != null) {
                drawer.onDraw(canvas, left, top);
            } else if (dragBitmap != null) {
                canvas.drawBitmap(dragBitmap, left, top, null);
            }
        }
    }

    @Override
    public void onMove(int offsetX, int offsetY, int touchX, int touchY) {
        // Scrolls by offsetY with zero duration, ignoring offsetX. It then rechecks the target, so
        // an item under a still finger can move as the rows slide past.
        smoothScrollBy(offsetY, 0);
        moveTo(touchX, touchY);
    }

    @Override
    public void onDone() {
        scrollStep = 0;
        removeCallbacks(autoScroll);
    }
}
