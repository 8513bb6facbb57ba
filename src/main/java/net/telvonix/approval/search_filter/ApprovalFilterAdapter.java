/*
 * Shows PgmTypeItem entries as fixed-size text cells and flips each item's own seleted flag when
 * it is tapped. In multi-choice mode any number of items can be selected; in single-choice mode
 * selecting one clears the rest. Selection state lives only in the items, so every click rebinds
 * the whole list to repaint the cells.
 */
package net.telvonix.approval.search_filter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.approval.R;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class ApprovalFilterAdapter extends BaseRecyclerAdapter<PgmTypeItem, ApprovalFilterAdapter.ViewHolder> {

    public static int MODE_MULTI_CHOICE = 1;
    public static int MODE_SINGLE_CHOICE = 0;

    /**
     * Multi-choice is the default until setMode is called.
     */
    private int mode = MODE_MULTI_CHOICE;

    public ApprovalFilterAdapter(Context context) {
        super(context);
    }

    /**
     * Changing the mode neither clears existing selections nor refreshes the list; the new mode is
     * only read on the next click.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_approval_filter_item);
    }

    class ViewHolder extends BaseRecyclerVH<PgmTypeItem> {

        private TextView textView;

        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            // Sizes are converted from dp, so each cell stays 94 x 44 dp with a 4 dp margin on
            // every side at any screen density.
            final int width = PixelUtils.dp2px(94);
            final int height = PixelUtils.dp2px(44);
            final int margin = PixelUtils.dp2px(4);
            textView = (TextView) itemView.findViewById(R.id.text);
            // The layout's text view must carry margin layout params, or this cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);
            layoutParams.width = width;
            layoutParams.height = height;
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
        }

        @Override
        public void bindVH(Context context, final PgmTypeItem data, int position) {
            textView.setText(data.progNam);
            // A selected cell gets theme-coloured text on the theme colour at 20% alpha; otherwise
            // it gets a light grey background with black_65 text. Each bind builds a new drawable.
            if (data.seleted) {
                int color = ThemeUtil.getThemeColor(context);
                int bgColor = ThemeUtil.getAlphaThemeColor(context, 0.2f);
                GradientDrawable colorDrawable = new GradientDrawable();
                colorDrawable.setColor(bgColor);
                colorDrawable.setCornerRadius(2);
                textView.setBackground(colorDrawable);
                textView.setTextColor(color);
            } else {
                GradientDrawable colorDrawable = new GradientDrawable();
                colorDrawable.setColor(0xFFF2F2F2);
                colorDrawable.setCornerRadius(2);
                textView.setBackground(colorDrawable);
                textView.setTextColor(context.getResources().getColor(R.color.black_65));
            }
            // The listener is recreated on every bind so it refers to the item currently bound to
            // this recycled holder.
            textView.setOnClickListener(new ViewHolderClickListener(ApprovalFilterAdapter.this, data));
        }
    }

    private static class ViewHolderClickListener implements View.OnClickListener {

        final ApprovalFilterAdapter adapter;

        final PgmTypeItem data;

        ViewHolderClickListener(final ApprovalFilterAdapter adapter, final PgmTypeItem data) {
            this.adapter = adapter;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Example in single-choice mode with A selected: tapping B flips B to true, the loop
            // clears A and B, then B is set back to true. Tapping an already selected item only
            // deselects it, in either mode.
            data.seleted = !data.seleted;
            // In single-choice mode a newly selected item clears all others
            if (adapter.mode == MODE_SINGLE_CHOICE && data.seleted) {
                for (PgmTypeItem d : adapter.getData()) {
                    d.seleted = false;
                }
                data.seleted = true;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
