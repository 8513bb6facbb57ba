/*
 * Draws the dots in a row centred in the view, sized from the screen density, and follows the
 * pager through the IPagerNavigator calls. onPageScrolled sets current, next and offset,
 * onPageSelected settles on one page, and onDraw turns these into radii and colours. A touch
 * release picks the dot under the finger and reports its index. setCircleCount neither relayouts
 * nor redraws, so notifyDataSetChanged must follow it for a new width to take effect.
 */
package net.telvonix.home.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Banner page dots: one circle per banner, the current one drawn larger and in the selected
 * colour, growing and shrinking with the scroll. Page positions are taken modulo the circle
 * count, since the banner pager repeats its pages.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    /**
     * Converts dp to pixels, e.g. density 2 gives radii 6 and 8 px and a spacing of 16 px.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private final int minRadius = Math.round(3 * density);
    private final int maxRadius = Math.round(4 * density);
    private final int spacing = Math.round(8 * density);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int normalCircleColor = 0xff888888;
    private int selectedCircleColor = 0xffffffff;
    /**
     * The dot of the page being scrolled away from; next grows as offset goes from 0 to 1.
     */
    private int current;
    private int next;
    private float offset;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
    }

    /**
     * Falls back to the first dot when current lies past the end, e.g. current 4 with a new count
     * of 3 becomes 0.
     */
    public void setCircleCount(int count) {
        circleCount = count;
        if (current >= count) {
            current = 0;
            offset = 0;
        }
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every dot is budgeted at full size, e.g. 3 dots at density 2 give 3*16 + 2*16 = 80 px
        // plus padding.
        int width = circleCount <= 0 ? 0
                : circleCount * maxRadius * 2 + (circleCount - 1) * spacing + getPaddingLeft() + getPaddingRight();
        int height = maxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Radius of circle i for the current scroll state. */
    float radiusOf(int i) {
        // current gets 1 - offset and next gets offset, e.g. at density 2 with offset 0.25,
        // current is 6 + 2*0.75 = 7.5 and next is 6.5. Once next equals current only current
        // grows.
        float selectedness = i == current ? 1 - offset : (i == next && next != current ? offset : 0);
        return minRadius + (maxRadius - minRadius) * selectedness;
    }

    private float centerX(int i) {
        // Centres the row in the full width; padding is not taken into account here.
        float left = (getWidth() - (circleCount * maxRadius * 2 + (circleCount - 1) * spacing)) / 2f;
        return left + maxRadius + i * (maxRadius * 2 + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float r = radiusOf(i);
            // Colour switches at the midpoint radius, e.g. 7 at density 2, so the next dot takes
            // the selected colour once offset passes 0.5.
            paint.setColor(r > (minRadius + maxRadius) / 2f ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(centerX(i), cy, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or no dots, touches get the default View handling.
        if (circleClickListener == null || circleCount <= 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < circleCount; i++) {
                // Each dot claims maxRadius plus half the spacing on either side, so the zones
                // meet edge to edge; only x is tested and the first match wins.
                if (Math.abs(event.getX() - centerX(i)) <= maxRadius + spacing / 2f) {
                    circleClickListener.onClick(i);
                    break;
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (circleCount <= 0) {
            return;
        }
        // The pager repeats its pages, e.g. position 7 with 3 dots gives current 1 and next 2, and
        // the last dot's next wraps to 0.
        current = position % circleCount;
        next = (current + 1) % circleCount;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (circleCount <= 0) {
            return;
        }
        // Setting next to current gives full size to this dot alone.
        current = position % circleCount;
        next = current;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // Relayout is needed because the measured width depends on the dot count.
        requestLayout();
        invalidate();
    }
}
