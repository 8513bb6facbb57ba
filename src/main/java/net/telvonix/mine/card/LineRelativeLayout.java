/*
 * Draws light gray horizontal lines, 3 pixels thick and 45 pixels apart, across the full width of
 * this relative layout.
 */
package net.telvonix.mine.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/*
* 名片中间线条
*/
public class LineRelativeLayout extends RelativeLayout {

    public LineRelativeLayout(Context context) {
        super(context);
    }

    public LineRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // Fully opaque light gray in ARGB form.
        int color = 0xfff5f5f5;
        paint.setColor(color);
        paint.setStrokeWidth(3);
        int width = getWidth();
        int height = getHeight();
        int strlen = 45;
        // Lines start one step down and stop before the last step. For example, a height of 200
        // gives lines at 45, 90 and 135, since 180 is not below 155.
        for (int i = strlen; i < height - strlen; i += strlen) {
            canvas.drawLine(0, i, width, i, paint);
        }
    }
}
