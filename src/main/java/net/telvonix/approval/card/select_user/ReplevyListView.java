/*
 * Shows a vertical, scrollable list of nodes to go back to, one clickable row per NextNode, under
 * an optional prompt header. initView builds the scroll view and its row container, and isReplevy,
 * setDatas and refreshData all work on that container. setDatas rebuilds every row from the list
 * and hands each row its index. refreshData redraws one row from the stored list at that same
 * index, so row order and list order must stay aligned.
 */
package net.telvonix.approval.card.select_user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.NextNode;

public class ReplevyListView extends CardSelectView {
    /**
     * Stored by isReplevy; nothing in this class reads it.
     */
    private boolean replevy = false;
    /**
     * Row container built in initView; isReplevy, setDatas and refreshData all need it to exist
     * first.
     */
    private LinearLayout linearLayout;

    public ReplevyListView(Context context) {
        super(context);
    }

    public ReplevyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplevyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置退回选框显示
     */
    public void isReplevy(boolean value) {
        replevy = value;
        FrameLayout.LayoutParams layoutParams;
        // The header carries its own white background and is added on top of the scroll view. The
        // scroll view's top margin in initView leaves room for it.
        TextView textView = new TextView(getContext());
        textView.setText(value ? R.string.please_select_replevy_node : R.string.please_select_back_node);
        textView.setTextColor(getResources().getColor(R.color.black_65));
        textView.setBackgroundColor(Color.WHITE);
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        addView(textView, layoutParams);
        // With value false, both the header and the row container are hidden, leaving an empty
        // scroll view.
        if (!value) {
            textView.setVisibility(GONE);
            linearLayout.setVisibility(GONE);
        }
    }

    @Override
    protected void initView(Context context) {
        ScrollView scrollView = new ScrollView(context);
        FrameLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
        // Same 20dp offset as the header's margin, so the list starts below the prompt.
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20dp);
        scrollView.setLayoutParams(layoutParams);
        addView(scrollView);
        linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(generateDefaultLayoutParams());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayout);

    }

    @Override
    public void setDatas(List<NextNode> nextNodeEntities, OnScrollUserListener onScrollUserListener) {
        this.nextNodeEntities = nextNodeEntities;
        this.onScrollUserListener = onScrollUserListener;
        // Clearing first means repeated calls replace the rows instead of appending to them.
        linearLayout.removeAllViews();
        for (int i = 0; i < this.nextNodeEntities.size(); i++) {
            final int j = i;
            // Inflated without a parent, so the row gets LinearLayout's default params when added.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_replevy_list_item, null);
            linearLayout.addView(view);
            TextView textView = view.findViewById(R.id.textView);
            NextNode nextNodeEntity = this.nextNodeEntities.get(i);
            textView.setText(nextNodeEntity.objectSht);
            // The left drawable marks selection: ena for a checked node, enb otherwise.
            textView.setCompoundDrawablesWithIntrinsicBounds(nextNodeEntity.check ? R.drawable.ena : R.drawable.enb, 0, 0, 0);
            // The captured index j is the same index refreshData later uses to find this row.
            textView.setOnClickListener(new ReplevyRowClickListener(this, j));
        }
    }

    @Override
    public void refreshData(int currentIndex, boolean mIsAdd) {
        // currentIndex must be valid in both the row container and the list; otherwise childView
        // is null and the next line throws. mIsAdd is not used here.
        View childView = linearLayout.getChildAt(currentIndex);
        TextView textView = childView.findViewById(R.id.textView);
        NextNode nextNodeEntity = nextNodeEntities.get(currentIndex);
        textView.setText(nextNodeEntity.objectSht);
        textView.setCompoundDrawablesWithIntrinsicBounds(nextNodeEntity.check ? R.drawable.ena : R.drawable.enb, 0, 0, 0);
    }


}
