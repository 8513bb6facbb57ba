/*
 * Draws a TextView's compound drawables next to its text instead of at the view's edges. The
 * drawableWidth and drawableHeight attributes give one size shared by all four sides, and a size
 * of 0 means the drawable's intrinsic size. setCompoundDrawables applies these sizes as bounds.
 * When drawableEnabled is on, the text is centered and onDraw recomputes the bounds from the
 * measured text width and line height. Left and top drawables are placed before the normal
 * TextView drawing, and right and bottom ones are placed and drawn onto the canvas after it.
 */
package net.telvonix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.telvonix.provider.R;

public class DrawableTextView extends TextView {

    /**
     * Override sizes in pixels for each drawable slot, where 0 means the intrinsic size; the
     * constructor replaces both arrays with the attribute values.
     */
    int[] widths = new int[4];
    int[] heights = new int[4];
    boolean drawableEnabled = true;
    /**
     * Last result of getCompoundDrawables, in left, top, right, bottom order; each enabled onDraw
     * refreshes it.
     */
    Drawable[] drawables;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        int width = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
        int height = a.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
        drawableEnabled = a.getBoolean(R.styleable.DrawableTextView_drawableEnabled, true);
        // One attribute value fills all four slots; e.g. drawableWidth set and no drawableHeight
        // gives four equal widths and four heights of 0, so heights stay intrinsic.
        widths = new int[]{width, width, width, width};
        heights = new int[]{height, height, height, height};
        a.recycle();

        if (drawableEnabled) {
            setGravity(Gravity.CENTER);
        }

        // Drawables set while the superclass constructor ran were sized before widths and heights
        // existed, so reapplying them here gives them the configured bounds.
        drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // widths and heights are still null if this runs from the superclass constructor, because
        // field initializers run only after super returns; the checks then fall back to intrinsic
        // size.
        if (left != null) {
            int width = (widths != null && widths[0] != 0) ? widths[0] : left.getIntrinsicWidth();
            int height = (heights != null && heights[0] != 0) ? heights[0] : left.getIntrinsicHeight();
            left.setBounds(0, 0, width, height);
        }
        if (right != null) {
            int width = (widths != null && widths[1] != 0) ? widths[1] : right.getIntrinsicWidth();
            int height = (heights != null && heights[1] != 0) ? heights[1] : right.getIntrinsicHeight();
            right.setBounds(0, 0, width, height);
        }

        if (top != null) {
            int width = (widths != null && widths[2] != 0) ? widths[2] : top.getIntrinsicWidth();
            int height = (heights != null && heights[2] != 0) ? heights[2] : top.getIntrinsicHeight();
            top.setBounds(0, 0, width, height);
        }
        if (bottom != null) {
            int width = (widths != null && widths[3] != 0) ? widths[3] : bottom.getIntrinsicWidth();
            int height = (heights != null && heights[3] != 0) ? heights[3] : bottom.getIntrinsicHeight();
            bottom.setBounds(0, 0, width, height);
        }

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawableEnabled) {
            super.onDraw(canvas);
            return;
        }
        drawables = getCompoundDrawables();
        // The integer division happens before the value becomes a float, so a content width of 201
        // gives 100, not 100.5.
        float centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        float centerY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float textWidth = getPaint().measureText(getText().toString());
        // Lines times line height, which already holds the extra spacing, less the spacing after
        // the last line, e.g. 2 lines of 40 with 4 extra gives 84.
        float textHeight = (getLineCount() * getLineHeight() - getLineSpacingExtra());

        if (drawables[0] != null) {
            int[] drawbleSize = getDrawableSize(0);
            // Puts the drawable's right edge one drawable padding left of the text; centerX 100,
            // padding 8, text width 60 and drawable width 24 give 100 - 8 - 30 - 24 = 38, and a
            // negative result is clamped to 0.
            int left = (int) (centerX - getCompoundDrawablePadding() - textWidth / 2 - drawbleSize[0]);
            left = Math.max(left, 0);
            drawables[0].setBounds(left, 0, left + drawbleSize[0], 0 + drawbleSize[1]);
        }

        if (drawables[1] != null) {
            int[] drawbleSize = getDrawableSize(1);
            int top = (int) (centerY - textHeight / 2 - getCompoundDrawablePadding());
            // Clamping top to at least the drawable height keeps the drawable's upper edge, top
            // minus that height, at 0 or below it on screen never above the view.
            top = Math.max(top, drawbleSize[1]);
            drawables[1].setBounds(0, top - drawbleSize[1], 0 + drawbleSize[0], top);
        }

        // The left and top bounds are changed before this call, which draws the compound
        // drawables; the right and bottom ones are positioned and drawn after it.
        super.onDraw(canvas);

        if (drawables[2] != null) {
            int[] drawbleSize = getDrawableSize(2);
            int left = (int) (getPaddingLeft() + centerX + textWidth / 2 + getCompoundDrawablePadding());
            // Stops the drawable at the right padding even when the text fills the width.
            left = Math.min(left, getWidth() - getPaddingRight() - drawbleSize[0]);
            int top = (int) (getPaddingTop() + centerY - drawbleSize[1] / 2);
            drawables[2].setBounds(left, top, left + drawbleSize[0], top + drawbleSize[1]);
            canvas.save();
            drawables[2].draw(canvas);
            canvas.restore();
        }
        if (drawables[3] != null) {
            int[] drawbleSize = getDrawableSize(3);
            int left = (int) (getPaddingLeft() + centerX - drawbleSize[0] / 2);
            int top = (int) (getPaddingTop() + centerY + textHeight / 2 + getCompoundDrawablePadding());
            // Stops the drawable's bottom edge at the bottom padding.
            top = Math.min(top, getHeight() - getPaddingBottom() - drawbleSize[1]);
            drawables[3].setBounds(left, top, left + drawbleSize[0], top + drawbleSize[1]);
            canvas.save();
            drawables[3].draw(canvas);
            canvas.restore();
        }
    }

    private void translateCanvas(Canvas canvas) {
        if (!drawableEnabled) {
            return;
        }
        if (drawables[0] != null) {
            canvas.translate((getCompoundDrawablePadding() / 2 + getDrawableSize(0)[0] / 2), 0);
        }
        if (drawables[1] != null) {
            canvas.translate(0, getCompoundDrawablePadding() / 2 + getDrawableSize(1)[1] / 2);
        }
        if (drawables[2] != null) {
            canvas.translate(-(getCompoundDrawablePadding() / 2 + getDrawableSize(2)[0] / 2), 0);
        }
        if (drawables[3] != null) {
            canvas.translate(0, -(getCompoundDrawablePadding() / 2 + getDrawableSize(3)[1] / 2));
        }
    }

    /**
     * index follows getCompoundDrawables order; when the override is 0 the drawable at that index
     * must be non-null, because its intrinsic size is read.
     */
    private int[] getDrawableSize(int index) {
        int width = widths[index] == 0 ? drawables[index].getIntrinsicWidth() : widths[index];
        int height = heights[index] == 0 ? drawables[index].getIntrinsicHeight() : heights[index];
        return new int[]{width, height};
    }
}
