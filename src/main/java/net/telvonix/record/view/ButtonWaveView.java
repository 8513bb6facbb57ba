/*
 * Animates a press ripple: filled circles centred in the view grow and fade, kept oldest-first in
 * a queue of Circle objects. Each draw paints and advances every circle, then lets the head add a
 * new wave or retire itself, and schedules the next draw 100 ms later, so the animation keeps
 * running by itself after the first draw. New waves start only while the press state is true;
 * after release the existing waves finish and drain out.
 */
package net.telvonix.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.record.R;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

import net.telvonix.provider.font.DensityUtils;

public class ButtonWaveView extends View {
    private Context context;

    private Paint paint; // 画笔
    private int width;
    private int height;

    /**
     * -1 means no colour was set, and draw falls back to the white colour resource; passing -1
     * itself, which is opaque white as an ARGB int, behaves the same.
     */
    private int COLOR_VALUE = -1;
    private int MAX_RADIUS; // 波潮的最大半径
    private int MIN_RADIUS = 60; // 初始半径
    private int WAVE_NUM = 2; // 波潮个数

    private boolean isTouch = false; // 是否按住按钮

    /**
     * 2 is only the deque's initial capacity; WAVE_NUM in Circle.next is what limits the number of
     * live waves.
     */
    private Queue<Circle> queue = new ArrayDeque<Circle>(2); // 管理动画排列

    public ButtonWaveView(Context context) {
        super(context);
        initView(context);
    }

    public ButtonWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ButtonWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 波潮最大数量
     */
    public void setWAVE_NUM(int WAVE_NUM) {
        this.WAVE_NUM = WAVE_NUM;
    }

    /**
     * 设置是否处于按下状态
     */
    public void setPressState(boolean isTouch) {
        this.isTouch = isTouch;
    }

    /**
     * 设置波潮的色值
     */
    public void setColorValue(int colorValue) {
        this.COLOR_VALUE = colorValue;
        invalidate();
    }

    private void initView(Context context) {
        this.context = context;
        // Replaces the 60 px field default with 30 dp converted to pixels.
        MIN_RADIUS = DensityUtils.dp2px(context, 30.0F);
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

        // The size is read on the first frame with a non-zero width and kept after that.
        if (width == 0) {
            width = getWidth();
            height = getHeight();
        }

        if (MAX_RADIUS == 0) {
            // 取短边最为波潮的最大半径
            MAX_RADIUS = Math.min(width, height) / 2;
        }

        Circle temp;

        Iterator<Circle> iterator = queue.iterator();
        while (iterator.hasNext()) {
            temp = iterator.next();
            // setAlpha replaces the alpha of the colour set above with this wave's fading value.
            paint.setAlpha(temp.alpha);
            canvas.drawCircle(width / 2, height / 2, temp.r, paint);
            temp.wave();
        }

        if (queue.size() == 0) {
            if (isTouch)
                queue.offer(new Circle()); // 没有任何动画时，添加动画
        } else {
            queue.peek().next();
        }

        postInvalidateDelayed(100);
    }

    /**
     * 波潮的类
     */
    class Circle {
        public int r = MIN_RADIUS;
        public int width = 4;
        public int color = 0xFFDDDDDD;
        public int alpha = 102;
        public float progress;

        public void wave() {
            // Progress is taken from r before it grows. Example with MIN_RADIUS 60 and MAX_RADIUS
            // 150: from r 60 the progress is 0, r grows by 7.5, truncated to 67, and alpha stays
            // 102; on the next step progress is 7/90, about 0.078, r reaches 74 and alpha 101.
            // Growth slows toward 2.5 px per frame near the edge.
            progress = ((float) r - MIN_RADIUS) / (MAX_RADIUS - MIN_RADIUS);
            r += 5 * (1.5 - progress);
            alpha *= 1 - progress * 0.1;
        }

        public void next() {
            // The head is removed only when the spawn condition is false: either progress is at
            // most 0.5, the queue is already full or the button is not held.
            if (progress > 0.5 && queue.size() < WAVE_NUM && isTouch) {
                queue.offer(new Circle()); // 当波潮移动距离大于一半的时候，添加新的波潮
            } else if (r > MAX_RADIUS)
                queue.poll(); // 超出屏幕则消失

        }
    }

}
