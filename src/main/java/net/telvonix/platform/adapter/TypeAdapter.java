/*
 * Recycler adapter that shows TypeItem labels as fixed-size chips and toggles their selection on
 * click, multi-choice by default or single-choice after setMode. Selection lives in each item's
 * seleted field, which bindVH reads to pick colours; a click changes the fields and then rebinds
 * the whole list.
 */
package net.telvonix.platform.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.aspect.ClickFilter;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.device.PixelUtils;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class TypeAdapter extends BaseRecyclerAdapter<TypeItem, TypeAdapter.ViewHolder> {

    /**
     * Mode values read by the click handler; any mode other than MODE_SINGLE_CHOICE behaves as
     * multi-choice.
     */
    public static int MODE_MULTI_CHOICE = 1, MODE_SINGLE_CHOICE = 0;//多选, 单选

    int mode = MODE_MULTI_CHOICE;

    public TypeAdapter(Context context) {
        super(context);
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.layout_type_adapter_item);
    }

    class ViewHolder extends BaseRecyclerVH<TypeItem> {

        private TextView textView;


        /**
         * Sets the text to 94 by 44 dp with a 4 dp margin on each side, converted to pixels, and
         * centres it.
         */
        public ViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);

            int textViewWidth = PixelUtils.dp2px(94);
            int textViewHeight = PixelUtils.dp2px(44);
            int margin = PixelUtils.dp2px(4);

            textView = (TextView) itemView.findViewById(R.id.text);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            lp.setMargins(margin, margin, margin, margin);
            lp.width = textViewWidth;
            lp.height = textViewHeight;
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lp);
        }

        @Override
        public void bindVH(Context context, TypeItem data, int position) {
            textView.setText(data.progNam);

            // Selected chips show theme-coloured text over the theme colour at 20% alpha; others
            // show black_65 text on light grey, both with 2 px corners.
            if (data.seleted) {
                int color = ThemeUtil.getThemeColor(context);
                int themeColor = ThemeUtil.getAlphaThemeColor(context, 0.2f);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(themeColor);
                drawable.setCornerRadius(2);

                textView.setBackground(drawable);
                textView.setTextColor(color);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(0xfff2f2f2);
                drawable.setCornerRadius(2);
                textView.setBackground(drawable);
                textView.setTextColor(context.getResources().getColor(R.color.black_65));
            }

            // Set again on every bind so the listener acts on the item now bound to this holder.
            textView.setOnClickListener(new View.OnClickListener() {
                @ClickFilter
                @Override
                public void onClick(View v) {
                    data.seleted = !data.seleted;
                    // In single-choice mode selecting an item clears all others, while clicking a
                    // selected item leaves none selected; in multi-choice each click flips only
                    // its own item.
                    if(mode == MODE_SINGLE_CHOICE) {
                        //单选, 将其他取消
                        if (data.seleted) {
                            List<TypeItem> itemList = TypeAdapter.this.getData();
                            for (TypeItem item : itemList) {
                                if (item != data) {
                                    item.seleted = false;
                                }
                            }
                            data.seleted = true;
                        }
                    }
                    // Rebinds every row because other items' flags may have changed too.
                    notifyDataSetChanged();
                }
            });

        }

    }
}
