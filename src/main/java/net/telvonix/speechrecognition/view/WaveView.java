/*
 * Draws filled circles that spread out from the view's centre as a pulse animation while the view
 * is pressed. draw() paints every queued Circle and advances it. The oldest circle then decides
 * whether to start another ring or be dropped. draw() reposts itself every 100 ms, so the
 * animation keeps running with no outside calls. setPressState only controls whether new rings are
 * created; rings already queued keep growing and fading on their own. Circle is an inner class
 * that reads the outer radii, the queue and the press flag.
 */
package net.telvonix.speechrecognition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayDeque;
import java.util.Queue;

import net.telvonix.provider.font.DensityUtils;
import net.telvonix.speechrecognition.R;

public class WaveView extends View {
    private int WAVE_NUM = 2;
    private int MIN_RADIUS = 60;
    /**
     * Stays zero until the first draw with a measured size, then becomes half the shorter side.
     */
    private int MAX_RADIUS;

    private int width, height;
    private Paint paint;
    private Queue<Circle> queue;
    private boolean isTouch = false;
    /**
     * -1 means the white color resource is used instead.
     */
    private int COLOR_VALUE = -1;
    private Context context;

    public void setWAVE_NUM(int WAVE_NUM) {
        this.WAVE_NUM = WAVE_NUM;
    }


    public WaveView(Context context) {
        super(context);
        initView(context);
        queue = new ArrayDeque<>(WAVE_NUM);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        queue = new ArrayDeque<>(WAVE_NUM);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        queue = new ArrayDeque<>(WAVE_NUM);
    }

    public void setPressState(boolean isTouch) {
        this.isTouch = isTouch;
    }

    public void setColorValue(int colorValue) {
        this.COLOR_VALUE = colorValue;
        invalidate();
    }


    private void initView(Context context) {
        this.context = context;
        // Replaces the 60 default with 30dp in pixels, so 60 only holds until initView runs.
        MIN_RADIUS = DensityUtils.dp2px(context, 30);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (COLOR_VALUE == -1) {
            paint.setColor(ContextCompat.getColor(context, R.color.white));
        } else {
            paint.setColor(COLOR_VALUE);
        }
        // Retried on every draw while the view still reports zero width, then kept.
        if (width == 0) {
            width = getWidth();
            height = getHeight();
        }
        if (MAX_RADIUS == 0) {
            MAX_RADIUS = Math.min(width, height) / 2;
        }
        // Each circle is drawn at its current size before wave() grows it, so a new size shows on
        // the next frame. setAlpha comes after setColor because setColor also replaces the alpha.
        for (Circle circle : queue) {
            paint.setAlpha(circle.alpha);
            canvas.drawCircle(width / 2, height / 2, circle.radius, paint);
            circle.wave();
        }
        if (queue.size() == 0) {
            if (isTouch) {
                queue.offer(new Circle());
            }
        } else {
            // Only the head of the queue, the oldest ring, drives spawning and removal.
            queue.peek().next();
        }
        postInvalidateDelayed(100);
    }

    class Circle {
        public int radius = MIN_RADIUS;
        public int width = 4;
        public int color = 0xffDDDDDD;
        public float progress;
        public int alpha = 0x66;

        public void wave() {
            // Progress is measured before growing: 0 at MIN_RADIUS and 1 at MAX_RADIUS. With MIN
            // 90 and MAX 300 px, a new ring grows by 7.5, stored as 97 after truncation, and keeps
            // alpha 0x66. At radius 195 progress is 0.5, so growth is 5 and alpha shrinks by 5%.
            progress = 1F * (radius - MIN_RADIUS) / (MAX_RADIUS - MIN_RADIUS);
            radius += (1.5d - progress) * 5;
            alpha *= (1d - 0.1 * progress);
        }

        public void next() {
            // A new ring starts once the head is past halfway and the queue holds fewer than
            // WAVE_NUM rings. Removal of the head is checked only when that branch is not taken.
            if (progress > 0.5 && queue.size() < WAVE_NUM) {
                if (isTouch) { //只要手指还着地，就进行添加波纹;
                    queue.offer(new Circle());
                }
            } else if (radius > MAX_RADIUS) {
                queue.poll();
            }
        }
    }
}
