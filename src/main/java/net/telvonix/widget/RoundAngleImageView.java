/*
 * Draws an image clipped to a rounded rectangle whose four corner radii are set separately through
 * attributes or all at once through setRadius. The constructor reads a default radius from
 * resources and resolves the corner radii from attributes. onLayout records the view size, and
 * onDraw builds the clip path from that size before the image is drawn. Clipping is skipped while
 * the size is zero or too small for the radii.
 */
package net.telvonix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.device.PixelUtils;

/**
 * 可配置的圆角ImageView,四个角可单独配置
 */
public class RoundAngleImageView extends AppCompatImageView {
    /**
     * The constructor replaces this value with the RoundAngleImageView_default_radius dimension;
     * the value matters because init treats any corner equal to it as unset.
     */
    private int default_radius = PixelUtils.dp2px(5.0F);
    // 图片的四个圆角的半径大小
    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;
    private int radius;

    private int width;
    private int height;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        default_radius=context.getResources().getDimensionPixelOffset(R.dimen.RoundAngleImageView_default_radius);
        init(context, attrs);
    }


    /**
     * 从attrs.xml中的declare-styleable节点取得这个自定义控件的属性
     */
    private void init(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Canvas.clipPath is not supported with hardware acceleration before API 18, so older
            // devices draw this view in software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Without attributes every radius stays 0.
        if (attrs != null) {
            TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            radius = params.getDimensionPixelOffset(R.styleable.RoundAngleImageView_radius,default_radius);
            leftTopRadius = params.getDimensionPixelOffset(R.styleable.RoundAngleImageView_left_top_radius,default_radius);
            rightTopRadius = params.getDimensionPixelOffset(R.styleable.RoundAngleImageView_right_top_radius, default_radius);
            rightBottomRadius = params.getDimensionPixelOffset(R.styleable.RoundAngleImageView_right_bottom_radius, default_radius);
            leftBottomRadius = params.getDimensionPixelOffset(R.styleable.RoundAngleImageView_left_bottom_radius, default_radius);
            //释放资源
            params.recycle();
        }
        // A corner still equal to the default is treated as unset and takes radius. For example,
        // with a default of 5 and a radius of 10, an unset top-left becomes 10, and so does a
        // top-left set explicitly to 5, since the two cases can't be told apart.
        if (default_radius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (default_radius == rightTopRadius) {
            rightTopRadius = radius;
        }
        if (default_radius == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (default_radius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
    }

    /**
     * 布局时记录控件的宽高
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // onDraw builds its clip path from these; before the first layout both are 0.
        width = this.getWidth();
        height = this.getHeight();
    }


    /**
     * 重写onDraw函数，在真正去画自己之前，把四个角先切出来
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping is applied only when opposite corners fit. For example, with all radii at 10,
        // the width and the height must be at least 20; otherwise the image is drawn square.
        int maxLeft = Math.max(leftTopRadius, leftBottomRadius);
        int maxRigth = Math.max(rightTopRadius, rightBottomRadius);
        int minWidth = maxLeft + maxRigth;

        int maxTop = Math.max(leftTopRadius, rightTopRadius);
        int maxBottom = Math.max(leftBottomRadius, rightBottomRadius);
        int minHeight = maxTop + maxBottom;

        if (width >= minWidth && height >= minHeight) {
            Path path = new Path();
            // The path runs clockwise from the end of the top-left curve; each corner is a
            // quadratic curve with its control point at the true corner, which approximates a
            // rounding of the given radius.
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }


    /**
     * 根据传入的参数radius设置四个角的值，setRadius无法再onDraw中正常显示
     * @param radius 圆角半径
     */
    public void setRadius(int radius) {
        // Sets every corner and the fallback value; no redraw is requested here, so the new radii
        // appear on the view's next draw.
        rightBottomRadius = radius;
        rightTopRadius = radius;
        leftBottomRadius = radius;
        leftTopRadius = radius;
        this.radius = radius;
    }
}
