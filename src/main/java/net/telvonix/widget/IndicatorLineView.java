/*
 * Draws a vertical column of short horizontal tick marks, one for each index below max, with every
 * fifth mark doubled in length. The current index is drawn in the theme color and marked by a
 * small filled triangle at the left edge. setData stores the count and current index and requests
 * a redraw, and onDraw derives every position from the fixed dp sizes set in init.
 */
package net.telvonix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import net.telvonix.provider.R;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;

public class IndicatorLineView extends View {
    private int indicatorWidth;
    private int indicatorHeight;
    private int diviverHeight;
    private int max;
    private int curr;
    private int defaultColor;
    private int selectColor;
    /**
     * Every mark whose index is a multiple of SECTION, starting at 0, is drawn twice as long.
     */
    private int SECTION = 5;

    public IndicatorLineView(Context context) {
        this(context, null);
    }


    public IndicatorLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLineView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        Resources resource = context.getResources();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorLineView, defaultStyle, 0);
        selectColor = ThemeUtil.getThemeColor(getContext());
        typedArray.recycle();
        init();
    }

    private void init() {
        indicatorWidth = 1 * PixelUtils.dp2px(6);//dp
        indicatorHeight = 1 * PixelUtils.dp2px(1);//dp
        diviverHeight = 1 * PixelUtils.dp2px(6);
        defaultColor = 0xffd8d8d8;
        max = 0;
        curr = 0;
    }

    /**
     * 绘制所有刻度横线，每SECTION条加长一条，当前位置用主题色，
     * 并在当前位置画出三角形指示
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStrokeWidth(indicatorHeight);// 设置画笔粗细
        paint.setColor(defaultColor);// 画笔颜色
        paint.setAntiAlias(true);//去锯齿
        // 遍历绘制横线
        for (int i = 0; i < max; i++) {
            // Each mark takes one stroke height plus one gap, and the half-stroke offset keeps
            // mark 0 inside the view: with a 2 px stroke and a 12 px gap, mark 3 sits at 14 * 3 +
            // 1 = 43.
            int yPosition = (indicatorHeight + diviverHeight) * i + indicatorHeight / 2;
            int width = indicatorWidth;
            if (i % SECTION == 0) {
                width = indicatorWidth * 2;
            }
            if (i == curr) {
                paint.setColor(selectColor);
            } else {
                paint.setColor(defaultColor);
            }
            canvas.drawLine(0, yPosition, width, yPosition, paint);
        }

        // 画出当前位置的三角形
        paint.setColor(selectColor);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        // The triangle uses the same y formula, so it lines up with mark curr; its 6 units are raw
        // pixels, not dp, and it is drawn even when max is 0.
        int currRectHeight = (indicatorHeight + diviverHeight) * curr + indicatorHeight / 2;
        Path path2 = new Path();
        path2.moveTo(0, currRectHeight - 6);// 此点为多边形的起点
        path2.lineTo(6, currRectHeight);
        path2.lineTo(0, currRectHeight + 6);
        path2.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path2, paint);
    }

    /**
     * There is no range check: a curr outside 0..max-1 highlights no mark, but the triangle is
     * still drawn at its computed y.
     */
    public void setData(int max, int curr) {
        this.max = max;
        this.curr = curr;
        invalidate();
    }

    public int getData() {
        return curr;
    }

}
