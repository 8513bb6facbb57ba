/*
 * A TextView built on Iconify's IconTextView that can show an LkIconFontIcons glyph directly, plus
 * static helpers that render such a view offscreen into a bitmap. createAvatarDefaultDrawable
 * builds a detached view holding the Avatar icon in the theme's colorPrimary. It converts that
 * view with convertViewToBitmapDrawable and layers the result over the im_circle_bg drawable.
 */
package net.telvonix.provider.lkiconfont;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.provider.R;

public class LkIconTextView extends IconTextView {
    public LkIconTextView(Context context) {
        super(context);
    }

    public LkIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LkIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Delegates with -1 size and color, so the view's current text size and color stay.
     */
    public void setIcon(Icon icon) {
        LkIconFontModule.setIconText(getContext(), this, icon);
    }

    /**
     * 创建一个应该默认头像
     */
    public static Drawable createAvatarDefaultDrawable(Context context) {
        // This view is never attached to a window; it is only measured, laid out and drawn into a
        // bitmap below.
        LkIconTextView lkIconTextView = new LkIconTextView(context);
        lkIconTextView.setIcon(LkIconFontIcons.Avatar);
        lkIconTextView.setTextSize(48f);
        //LkIconFontIcons 图标显示的颜色，由colorPrimary确定
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, resourceId receives the color resource the theme points to, which
        // getColor then reads.
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary
                , typedValue
                , true);
        lkIconTextView.setTextColor(context.getResources().getColor(typedValue.resourceId));

        Drawable bg = context.getResources().getDrawable(R.drawable.im_circle_bg);
        Drawable fore = convertViewToBitmapDrawable(lkIconTextView);

        // bg is drawn first and fore on top of it.
        return new LayerDrawable(new Drawable[]{bg,fore});
    }

    /**
     * convert a view to drawable with bitmap
     */
    public static Drawable convertViewToBitmapDrawable(View view) {
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view take its natural size from the glyph and text size, and
        // layout must follow before the drawing cache has content to copy.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 获取当前view的缓存
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        // 生成drawable图片
        Drawable drawable = new BitmapDrawable(bitmap);
        view.setDrawingCacheEnabled(false);
        return drawable;
    }
}
