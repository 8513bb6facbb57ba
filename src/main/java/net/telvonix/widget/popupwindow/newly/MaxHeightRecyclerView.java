/*
 * Caps the measured height by rewriting the height spec before RecyclerView measures.
 */
package net.telvonix.widget.popupwindow.newly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 限制最大高度的 RecyclerView：内容超过 setMaxHeight 的高度时在该高度内滚动
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * A negative value means no cap; setMaxHeight requests a new layout so the new cap takes
     * effect.
     */
    private int maxHeight = -1;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int mode = View.MeasureSpec.getMode(heightSpec);
        // Only an UNSPECIFIED spec or one larger than the cap is replaced. With a cap of 400,
        // EXACTLY 600 becomes AT_MOST 400, while EXACTLY 300 stays as it is.
        if (maxHeight >= 0 && (mode == View.MeasureSpec.UNSPECIFIED || View.MeasureSpec.getSize(heightSpec) > maxHeight)) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
