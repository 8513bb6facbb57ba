/*
 * Keeps at most BARS recent volume samples in a queue and redraws after each change, so onDraw
 * always paints the current queue.
 */
package net.telvonix.speechrecognition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

import net.telvonix.provider.theme.ThemeUtil;

/**
 * Volume meter shown while the user speaks: the latest volumes (0-100) as vertical bars, newest on
 * the right. start() clears it for a new recording, stop() ends it; volumes outside a recording
 * are ignored.
 */
public class VolumeWaveView extends View {

    private static final int BARS = 30;
    /**
     * Oldest sample first; addData appends at the end and drops from the front once there are more
     * than BARS.
     */
    private final LinkedList<Integer> volumes = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public VolumeWaveView(Context context) {
        this(context, null);
    }

    public VolumeWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bars use the theme color fixed at construction; later theme changes are not picked up.
        paint.setColor(ThemeUtil.getThemeColor(context));
    }

    public void start() {
        volumes.clear();
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        volumes.clear();
        invalidate();
    }

    public void addData(Integer volume) {
        // A null sample or one arriving between stop() and start() is dropped without a redraw.
        if (!running || volume == null) {
            return;
        }
        // Clamped so the bar height fraction stays within 0..1: 150 becomes 100 and -5 becomes 0.
        volumes.addLast(Math.max(0, Math.min(100, volume)));
        if (volumes.size() > BARS) {
            volumes.removeFirst();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each sample gets an equal slot; in a 300 px wide view, slot is 10 px, bars are 5 px wide
        // and start 2.5 px into their slot.
        float slot = getWidth() / (float) BARS;
        float centerY = getHeight() / 2f;
        float minHalf = slot / 4;
        // Right-aligns the bars: with 10 samples, offset is 20, so the first sample is drawn in
        // slot 20 and the newest in slot 29.
        int offset = BARS - volumes.size();
        int i = 0;
        for (Integer volume : volumes) {
            // Half-height scales from the vertical center, so volume 50 in a 100 px tall view
            // gives 25 px above and below; silence still shows a bar of at least slot/4.
            float half = Math.max(minHalf, centerY * volume / 100f);
            float left = (offset + i++) * slot + slot / 4;
            canvas.drawRect(left, centerY - half, left + slot / 2, centerY + half, paint);
        }
    }
}
