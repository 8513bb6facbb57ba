/*
 * Draws three sine curves across the view and makes them travel while running is set. A Runnable
 * posted on the view adds to phase every 40 ms and reposts itself, and each draw samples the
 * curves using that phase. The curves have decreasing amplitude (0.8, 0.4 and about 0.27 of half
 * the height) and fading alpha. Each moves at phase times (k + 1), so the later curves move
 * faster. When running is false the amplitude is zero, so the curves are drawn as flat lines.
 */
package net.telvonix.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.example.record.R;

/**
 * Three sine waves across the view that travel while recording. start() sets them moving only
 * when looping is on (the default); stop() flattens them again.
 */
public class RecordWaveView extends View {
    private static final int FRAME_MS = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean needLoop = true;
    boolean running;
    private float phase;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // A frame that was already posted still checks running, so the loop ends even if
            // removeCallbacks came too late.
            if (!running) return;
            phase += 0.35f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public RecordWaveView(Context context) {
        this(context, null);
    }

    public RecordWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.theme));
    }

    /** Without looping the waves stay still, even after start(). */
    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
        if (!needLoop) stop();
    }

    public void start() {
        // The running check stops a second chain of frames from starting, which would double the
        // speed.
        if (!needLoop || running) return;
        running = true;
        post(frame);
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        // Clearing phase makes the next start begin from the same shape.
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the loop is halted here; phase is kept and no redraw is requested.
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float mid = h / 2f;
        for (int k = 0; k < 3; k++) {
            float amplitude = running ? mid * 0.8f / (k + 1) : 0;
            paint.setAlpha(255 - k * 70);
            path.reset();
            // The curve is sampled every 4 px, so when the width is not a multiple of 4 the last
            // point falls short of the right edge.
            for (int x = 0; x <= w; x += 4) {
                // This gives two full periods across the width. Math.max avoids dividing by zero
                // at width 0. With w 400 and x 100, the base angle is pi.
                double angle = 2 * Math.PI * x / Math.max(w, 1) * 2 + phase * (k + 1);
                // Damped at both ends so every wave starts and ends on the middle line.
                double envelope = Math.sin(Math.PI * x / Math.max(w, 1));
                float y = (float) (mid + amplitude * envelope * Math.sin(angle));
                if (x == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
        }
    }
}
