// Stand-in for MagicIndicator 1.7 (net.lucode.hackware.magicindicator, not served): a row of stroked circles
// with a filled dot that follows the pager.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private int mCircleCount;
    private int mCircleColor;
    private float mOffset;

    /**
     * The radius, stroke width and spacing are fixed here. The library's CircleNavigator lets them
     * be set through setRadius, setStrokeWidth and setCircleSpacing.
     */
    public CircleNavigator(Context context) {
        super(context);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(mRadius / 3);
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        invalidate();
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = mRadius * 3;
        float startX = (getWidth() - (mCircleCount - 1) * spacing) / 2, cy = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < mCircleCount; i++) canvas.drawCircle(startX + i * spacing, cy, mRadius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        if (mCircleCount > 0) canvas.drawCircle(startX + mOffset * spacing, cy, mRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mOffset = Math.min(position + positionOffset, Math.max(mCircleCount - 1, 0));
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mOffset = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}
