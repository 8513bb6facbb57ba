/*
 * Draws a square scan frame centred in the view with a side of two thirds of the shorter
 * dimension. It shades the four bands around the frame with maskColor, marks each corner with
 * cornerColor bars, and moves a thin line from the frame's top towards its bottom. While animTime
 * is positive, onDraw asks for another redraw after 16 ms. The line's position comes from the time
 * elapsed since start, not from a frame count.
 */
package net.telvonix.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scan frame over the preview: shaded outside, corner marks, and a line sweeping down the frame
 * once per animTime ms. initCustomAttrs takes "maskColor", "cornerColor" (colour values) and
 * "animTime" from the layout attributes when given.
 */
public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int maskColor = 0x60000000;
    private int cornerColor = Color.GREEN;
    private int animTime = 1000;
    private long start = System.currentTimeMillis();

    public ScanBoxView(Context context) {
        super(context);
    }

    /**
     * Attributes are matched by their local name only. If a name appears twice, the later one
     * wins, and a name that is not present keeps the field's current value.
     */
    public void initCustomAttrs(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("maskColor".equals(name)) {
                maskColor = attrs.getAttributeIntValue(i, maskColor);
            } else if ("cornerColor".equals(name)) {
                cornerColor = attrs.getAttributeIntValue(i, cornerColor);
            } else if ("animTime".equals(name)) {
                animTime = attrs.getAttributeIntValue(i, animTime);
            }
        }
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
        // Resetting start makes the sweep begin again at the frame top with the new period.
        start = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Example: a 1080x1920 view gives side 720 and a frame of (180, 600, 900, 1320).
        int side = Math.min(w, h) * 2 / 3;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        paint.setColor(maskColor);
        // The four bands do not overlap, so the translucent mask is never painted twice on any
        // pixel.
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        paint.setColor(cornerColor);
        // c is the length of a corner arm and t its thickness, never below 4 px; a side of 720
        // gives c 90 and t 12.
        int c = side / 8;
        int t = Math.max(4, side / 60);
        for (int x : new int[]{frame.left, frame.right - c}) {
            canvas.drawRect(x, frame.top, x + c, frame.top + t, paint);
            canvas.drawRect(x, frame.bottom - t, x + c, frame.bottom, paint);
        }
        for (int y : new int[]{frame.top, frame.bottom - c}) {
            canvas.drawRect(frame.left, y, frame.left + t, y + c, paint);
            canvas.drawRect(frame.right - t, y, frame.right, y + c, paint);
        }
        if (animTime > 0) {
            // f is the fraction of the current period, in [0, 1). With animTime 1000 and 2500 ms
            // elapsed, f is 0.5 and the line sits halfway down.
            float f = ((System.currentTimeMillis() - start) % animTime) / (float) animTime;
            int y = frame.top + (int) (f * side);
            // The line is inset by t so it stays between the vertical corner arms, and it is at
            // least 1 px high.
            canvas.drawRect(frame.left + t, y, frame.right - t, y + t / 2 + 1, paint);
            // Each draw schedules the next one, so the animation stops once animTime is no longer
            // positive.
            postInvalidateDelayed(16);
        }
    }
}
