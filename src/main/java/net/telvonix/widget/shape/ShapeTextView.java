/*
 * TextView whose background is a GradientDrawable built from XML attributes, and which can shrink
 * its text to fit its width. init reads the shape, radius, stroke and fill attributes into a
 * ShapeHelper. refreshDrawableState then rebinds that helper on every state change, so
 * state-dependent colors follow changes such as pressed or enabled. The setters only update the
 * helper, and their effect shows at the next refreshDrawableState. With adaptive on, onDraw
 * replaces TextView's own drawing with a single centered line sized by getRightSize.
 */
package net.telvonix.widget.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import net.telvonix.provider.R;

public class ShapeTextView extends AppCompatTextView {
    private Paint paint;
    /**
     * Off by default; changed only through setAdaptiveFontSize.
     */
    private boolean adaptive;// 文本自适应大小

    private int shape;
    private float radius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    private int strokeWidth;
    private ColorStateList strokeColor;
    private ColorStateList solidColor;

    private ShapeHelper shapeHelper;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        shape = array.getInt(R.styleable.ShapeTextView_shape, ShapeHelper.RECTANGLE);
        // Pixel sizes default to 0. For the radii, that means the per-corner values apply unless
        // shapeRadius is set.
        radius = array.getDimensionPixelSize(R.styleable.ShapeTextView_shapeRadius, 0);
        topLeftRadius = array.getDimensionPixelSize(R.styleable.ShapeTextView_topLeftRadius, 0);
        topRightRadius = array.getDimensionPixelSize(R.styleable.ShapeTextView_topRightRadius, 0);
        bottomRightRadius = array.getDimensionPixelSize(R.styleable.ShapeTextView_bottomRightRadius, 0);
        bottomLeftRadius = array.getDimensionPixelSize(R.styleable.ShapeTextView_bottomLeftRadius, 0);
        strokeWidth = array.getDimensionPixelSize(R.styleable.ShapeTextView_stroke_width, 0);
        // Null when the attribute is absent, in which case ShapeHelper skips the stroke or the
        // fill.
        strokeColor = array.getColorStateList(R.styleable.ShapeTextView_stroke_color);
        solidColor = array.getColorStateList(R.styleable.ShapeTextView_solid_color);
        array.recycle();
        initDrawable();
    }

    private void initDrawable() {
        shapeHelper = new ShapeHelper();
        shapeHelper.shape(shape)
                .strokeWidth(strokeWidth)
                .strokeColor(strokeColor)
                .radius(
                        radius, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
                )
                .solidColor(solidColor);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // The helper can be missing here when the superclass constructor triggers this call before
        // init has run.
        if (shapeHelper != null) {
            shapeHelper.bind(this);
        }
    }

    public void setRadius(float defaultRadius, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        shapeHelper.radius(
                defaultRadius, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
        );
    }

    public void setStrokeWidth(int strokeWidth) {
        shapeHelper.strokeWidth(strokeWidth);
    }

    public void setStrokeColor(int color) {
        shapeHelper.strokeColor(ColorStateList.valueOf(color));
    }

    public void setSolidColor(int color) {
        shapeHelper.solidColor(ColorStateList.valueOf(color));
    }

    /**
     * No redraw is requested here; the change shows on the next draw.
     */
    public void setAdaptiveFontSize(boolean adaptive){
        this.adaptive=adaptive;
    }

    /*********************以上为圆角边框背景******************************/

    /**
     * 自适应字体大小
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (adaptive) {
            // The adaptive path skips super.onDraw, so padding, gravity, multiple lines and
            // TextView's other drawing are not applied.
            drawText(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    private void drawText(Canvas canvas) {
        // A new Paint is made on every draw. getRightSize uses and changes this field, so the
        // Paint must exist before that call.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(0.1f);
        paint.setColor(getCurrentTextColor());// 设置颜色
        paint.setTextSize(getRightSize());

        // x is half the width minus half the text width. The baseline y is the middle minus half
        // of descent plus ascent. Example: height 100, ascent -30 and descent 10 give y = 50 + 10
        // = 60.
        int textX = (int) (getWidth() / 2 - paint.measureText(getText().toString()) / 2f);
        int textY = (int) (getHeight() / 2 - (paint.descent() + paint.ascent()) / 2f);
        canvas.drawText(getText().toString(), textX, textY, paint);
    }

    /**
     * 计算合适文字大小
     */
    private float getRightSize() {
        // Measures at the view's own text size. If the text is at least as wide as the view, the
        // size is scaled by width over measured width. Example: size 40, width 200 and text 400
        // wide give 20.
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        float ruler = paint.measureText(getText().toString());
        if (ruler < getWidth()) {
            return getTextSize();
        } else {
            return getTextSize() * getWidth() / ruler;
        }
    }
}
