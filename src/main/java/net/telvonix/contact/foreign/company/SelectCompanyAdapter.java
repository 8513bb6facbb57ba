/*
 * Binds Company objects into selectable list rows. Each row shows a check icon and the company
 * name: the icon is drawn in the theme color when the company is checked and in light gray when it
 * is not. The trace, read-only and sub-name flags are stored through the constructors and setters,
 * while the shown bind code hides the sub-name and trace views on every bind.
 */
package net.telvonix.contact.foreign.company;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

import net.telvonix.contact.R;
import net.telvonix.platform.bean.Company;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class SelectCompanyAdapter extends BaseRecyclerAdapter<Company, SelectCompanyAdapter.SelectRecyclerVH> {

    private boolean mShowTrace;
    private boolean readOnly;
    private boolean showSub;

    /**
     * The three-argument form passes showSub as false.
     */
    public SelectCompanyAdapter(Context context, boolean showTrace, boolean readOnly) {
        this(context, showTrace, readOnly, false);
    }

    public SelectCompanyAdapter(Context context, boolean showTrace, boolean readOnly, boolean showSub) {
        super(context);
        this.mShowTrace = showTrace;
        this.readOnly = readOnly;
        this.showSub = showSub;
    }

    /**
     * Only stores the flag; rows that are already bound change only when they are bound again.
     */
    public void showTrace(boolean showTrace) {
        mShowTrace = showTrace;
    }

    public void setShowSub(boolean showSub) {
        this.showSub = showSub;
    }

    @Override
    public SelectRecyclerVH generateViewHolder(ViewGroup parent, int viewType) {
        return new SelectRecyclerVH(parent, R.layout.layout_simple_foreign_select_item);
    }


    class SelectRecyclerVH extends BaseRecyclerVH<Company> {
        IconTextView checkedTextView;
        TextView selectNameChkTxt;
        TextView subNameTxt;
        ImageView traceView;

        public SelectRecyclerVH(ViewGroup parent, int id) {
            super(parent, id);
            checkedTextView = itemView.findViewById(R.id.simple_select_item_check);
            selectNameChkTxt = itemView.findViewById(R.id.simple_select_item_name);
            subNameTxt = itemView.findViewById(R.id.simple_select_item_sub_name);
            traceView = itemView.findViewById(R.id.simple_select_item_trace);
        }

        @Override
        public void bindVH(Context context, Company data, int position) {
            // The icon is drawn at size 20 in both states. The checked state comes from the
            // Company object itself, so flipping it there and redrawing updates the row.
            if (data.isChecked()) {
                LkIconFontModule.setIconText(context, checkedTextView, LkIconFontIcons.Choose, 20, ThemeUtil.getThemeColor(context));
            } else {
                LkIconFontModule.setIconText(context, checkedTextView, LkIconFontIcons.unChoose, 20, Color.LTGRAY);
            }
            selectNameChkTxt.setText(data.getCompanyName());

            // Both optional views are reset to GONE on every bind, so a recycled row never keeps
            // visibility left over from earlier data.
            subNameTxt.setVisibility(View.GONE);

            traceView.setVisibility(View.GONE);
        }
    }
}
