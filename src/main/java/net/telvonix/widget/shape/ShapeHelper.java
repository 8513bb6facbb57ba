/*
 * Fluent builder around one GradientDrawable that makes a view background from a shape, corner
 * radii, a stroke and a fill. Shape and radii go straight into the drawable. Stroke width and the
 * two ColorStateLists are held until bind, which resolves the colors against the view's current
 * drawable state and installs the drawable as the background. Calling bind again after a state
 * change picks the matching colors; the same drawable instance is reused each time.
 */
package net.telvonix.widget.shape;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeHelper {
    public static final int RECTANGLE = 0;
    public static final int OVAL = 1;

    /**
     * Applied only when a stroke color is set.
     */
    private int strokeWidth = 0;
    private ColorStateList strokeColor;
    private ColorStateList solidColor;
    private GradientDrawable gradientDrawable = new GradientDrawable();

    public ShapeHelper shape(int shape) {
        // Values other than RECTANGLE and OVAL are ignored, leaving the drawable's current shape.
        switch (shape) {
            case RECTANGLE:
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                break;
            case OVAL:
                gradientDrawable.setShape(GradientDrawable.OVAL);
                break;
        }
        return this;
    }

    public ShapeHelper radius(float radius) {
        // Zero leaves any earlier radius untouched instead of clearing it.
        if (radius != 0) {
            gradientDrawable.setCornerRadius(radius);
        }
        return this;
    }

    public ShapeHelper radius(float defaultRadius, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        // GradientDrawable takes an x and a y radius per corner, clockwise from top-left, so each
        // corner value is written twice.
        float[] radius = new float[8];
        radius[0] = topLeftRadius;
        radius[1] = topLeftRadius;
        radius[2] = topRightRadius;
        radius[3] = topRightRadius;
        radius[4] = bottomRightRadius;
        radius[5] = bottomRightRadius;
        radius[6] = bottomLeftRadius;
        radius[7] = bottomLeftRadius;
        gradientDrawable.setCornerRadii(radius);
        // 默认圆角
        if (defaultRadius != 0) {
            // A nonzero default is applied after the per-corner array and replaces it, so the
            // per-corner values only count when the default is 0.
            gradientDrawable.setCornerRadius(defaultRadius);
        }
        return this;
    }

    public ShapeHelper strokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ShapeHelper strokeColor(int strokeColor) {
        this.strokeColor = ColorStateList.valueOf(strokeColor);
        return this;
    }

    public ShapeHelper solidColor(int solidColor) {
        this.solidColor = ColorStateList.valueOf(solidColor);
        return this;
    }

    public ShapeHelper strokeColor(ColorStateList strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public ShapeHelper solidColor(ColorStateList solidColor) {
        this.solidColor = solidColor;
        return this;
    }


    public void bind(View view) {
        // Without a stroke color no stroke is set, whatever the width. A state with no matching
        // color resolves to 0.
        if (strokeColor != null) {
            gradientDrawable.setStroke(strokeWidth, strokeColor.getColorForState(view.getDrawableState(), 0));
        }
        if (solidColor != null) {
            gradientDrawable.setColor(solidColor.getColorForState(view.getDrawableState(), 0));
        }
        // 高版本此方法被弃用了
        view.setBackgroundDrawable(gradientDrawable);
    }
}
