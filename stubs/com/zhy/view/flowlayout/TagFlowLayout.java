// Stand-in for hongyangAndroid FlowLayout 1.x (com.zhy:flowlayout-lib, not served): a FlowLayout filled from a
// TagAdapter. A tap on a tag toggles its selected state (up to maxSelectCount, -1 = no limit, 0 = none) and is
// reported to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelected = new LinkedHashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mSelected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setClickable(true);
            tag.setOnClickListener(v -> onTagClick(v, position));
            addView(tag);
        }
    }

    /**
     * With a limit of 1, a tap on another tag does nothing here while one tag is selected. The
     * library's TagFlowLayout instead moves the selection to the tapped tag.
     */
    private void onTagClick(View tag, int position) {
        if (mSelected.remove(position)) {
            tag.setSelected(false);
        } else if (mSelectedMax == -1 || mSelected.size() < mSelectedMax) {
            mSelected.add(position);
            tag.setSelected(true);
        }
        if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(tag, position, this);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
