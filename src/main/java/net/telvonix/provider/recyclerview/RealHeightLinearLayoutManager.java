/*
 * Only an unbounded height with vertical orientation is measured here; every other case falls back
 * to LinearLayoutManager's own measuring.
 */
package net.telvonix.provider.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that, inside a scrolling parent (unbounded height), measures the
 * list as tall as all its items together.
 */
public class RealHeightLinearLayoutManager extends LinearLayoutManager {
    public RealHeightLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.UNSPECIFIED || getOrientation() != VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int height = 0;
        // Binds and measures a view for every item, so the cost grows with the item count.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, items 40 and 60 px tall with 8 px margins above and below give 132, and
            // top and bottom padding of 10 make 152.
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Each view goes back to the recycler so the real layout pass can reuse it.
            recycler.recycleView(child);
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height + getPaddingTop() + getPaddingBottom());
    }
}
