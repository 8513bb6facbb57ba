/*
 * Draws a track with one tick per entry of FontSizeUtil.scale and a round thumb in the theme
 * color. Touches store the raw finger x in dragX and redraw; release or cancel clears it, snaps
 * through positionAt and calls the listener only if the stop changed. stopX alone places the
 * stops, for drawing and for hit-testing alike.
 */
package net.telvonix.mine.fontsize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.telvonix.provider.font.FontSizeUtil;
import net.telvonix.provider.theme.ThemeUtil;

/**
 * Slider with one stop per font scale (FontSizeUtil.scale): a line with ticks and a round thumb.
 * Dragging moves the thumb; on release it snaps to the nearest stop and reports it when the stop
 * changed.
 */
public class FontSizeView extends View {

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }

    private final int count = FontSizeUtil.scale.length;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private OnChangeCallbackListener listener;
    /**
     * Stop shown until setDefaultPosition is called; it indexes stops 0 to count - 1.
     */
    private int position = 1;
    /**
     * Thumb x while dragging; negative when the thumb sits on its stop.
     */
    private float dragX = -1;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(density);
        thumbPaint.setColor(ThemeUtil.getThemeColor(context));
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.listener = listener;
    }

    public void setDefaultPosition(int position) {
        // Out-of-range input is clamped, not rejected: with five stops, 9 becomes 4 and -2 becomes
        // 0. The listener is not called here.
        this.position = Math.max(0, Math.min(count - 1, position));
        invalidate();
    }

    private float radius() {
        return 10 * density;
    }

    private float stopX(int index) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        // Stops sit evenly between insets of one radius, so the thumb stays inside the padding:
        // width 400, no padding and density 2 give radius 20, ends 20 and 380, and with five stops
        // stop 2 lands at 20 + 360 * 2 / 4 = 200.
        return left + (right - left) * index / (count - 1);
    }

    /**
     * The stop nearest to x, clamped to the first and last stop.
     */
    int positionAt(float x) {
        int nearest = 0;
        for (int i = 1; i < count; i++) {
            // Strict comparison keeps the lower stop on a tie, so x = 110, midway between stops at
            // 20 and 200, picks stop 0.
            if (Math.abs(stopX(i) - x) < Math.abs(stopX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wanted height is four thumb radii plus vertical padding.
        int height = (int) (radius() * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(stopX(0), cy, stopX(count - 1), cy, linePaint);
        for (int i = 0; i < count; i++) {
            canvas.drawLine(stopX(i), cy - radius() / 2, stopX(i), cy + radius() / 2, linePaint);
        }
        // While dragging, the thumb follows the finger but is held between the first and last
        // stop.
        float x = dragX >= 0 ? Math.max(stopX(0), Math.min(stopX(count - 1), dragX)) : stopX(position);
        canvas.drawCircle(x, cy, radius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag; with no break, DOWN falls through
                // to MOVE so the thumb jumps to the touch point at once.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                dragX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragX = -1;
                int newPosition = positionAt(event.getX());
                invalidate();
                // Releasing on the current stop reports nothing.
                if (newPosition != position) {
                    position = newPosition;
                    if (listener != null) {
                        listener.onChangeListener(position);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
