/*
 * Draws the normal image first. When the flag is on, it overlays a translucent dark circle with a
 * white play triangle, sized from the view's shorter side.
 */
package net.telvonix.platform.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that can carry a play mark (a round button with a triangle) to show it stands for a
 * video.
 */
public class VideoImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private boolean videoIcon;

    public VideoImageView(Context context) {
        super(context);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoIcon(boolean videoIcon) {
        // invalidate makes the mark appear or vanish at once, instead of at the next unrelated
        // redraw.
        this.videoIcon = videoIcon;
        invalidate();
    }

    public boolean isVideoIcon() {
        return videoIcon;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!videoIcon) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // r is a sixth of the shorter side; for example, a 120 by 90 view gets r = 15, so the
        // circle is 30 wide at the centre.
        float r = Math.min(getWidth(), getHeight()) / 6f;
        paint.setColor(0x88000000);
        canvas.drawCircle(cx, cy, r, paint);
        triangle.reset();
        // The triangle points right: its left edge sits r/3 left of centre, its tip sits r/2
        // right, and it is r tall. With r = 15 it runs from x-5 to x+7.5.
        triangle.moveTo(cx - r / 3, cy - r / 2);
        triangle.lineTo(cx + r / 2, cy);
        triangle.lineTo(cx - r / 3, cy + r / 2);
        triangle.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(triangle, paint);
    }
}
