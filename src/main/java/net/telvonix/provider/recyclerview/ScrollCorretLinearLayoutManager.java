package net.telvonix.provider.recyclerview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" crash of a list whose data
 * changed between layout passes: the pass is dropped and redone on the next layout.
 */
public class ScrollCorretLinearLayoutManager extends LinearLayoutManager {
    public ScrollCorretLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("ScrollCorretLLM", "onLayoutChildren", e);
        }
    }
}
