/*
 * RecyclerView adapter for the popup list. Each row shows an AbsData title and a checkbox that
 * mirrors the item's checked flag, and the title colour follows the item's TYPE. Single-check mode
 * hides the checkboxes and centres the titles; multi-check shows them and left-aligns the titles.
 * setForeign is read only when view holders are created, so it affects rows created after it is
 * called.
 */
package net.telvonix.widget.popupwindow.newly;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.widget.popupwindow.newly.AbsWrapper.AbsData;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class DefaultRvAdapter<T extends AbsData>
        extends BaseRecyclerAdapter<T, DefaultRvAdapter.ViewHolder<T>> {
    static class ViewHolder<T extends AbsData> extends BaseRecyclerVH<T> {
        TextView tvTitle;
        CheckBox cbCheck;

        public ViewHolder(ViewGroup parent, int resId, boolean isForeign) {
            super(parent, resId);
            cbCheck = (CheckBox) findViewById(R.id.cb_check);
            tvTitle = (TextView) findViewById(R.id.tv_title);
            if (isForeign) {
                tvTitle.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                tvTitle.setTextColor(parent.getContext().getResources().getColor(R.color.black_65));
            }
        }

        @Override
        public void bindVH(Context context, T item, int position) {
            cbCheck.setChecked(item.isChecked());
            tvTitle.setText(item.getTitle());
            // RECOMMEND uses the theme colour, DISABLED a light grey, and IRREVER red. COMMON and
            // a null type fall through to the default grey.
            if (item.type == AbsWrapper.TYPE.RECOMMEND){
                tvTitle.setTextColor(context.getResources().getColor(R.color.theme));
            }else if (item.type == AbsWrapper.TYPE.DISABLED){
                tvTitle.setTextColor(context.getResources().getColor(R.color.black_98));
            }else if (item.type == AbsWrapper.TYPE.IRREVER){
                tvTitle.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                tvTitle.setTextColor(context.getResources().getColor(R.color.black_65));
            }
        }
    }

    private boolean isSingleCheck = false;
    private boolean isForeign = false;

    public DefaultRvAdapter(Context context, List<T> dataList) {
        super(context);
        setData(dataList);
    }
    public void setForeign(boolean foreign) {
        isForeign = foreign;
    }

    @Override
    public ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder<T>(parent, R.layout.item_popup_item_layout, isForeign);
    }

    public void setSingleCheck(boolean singleCheck) {
        this.isSingleCheck = singleCheck;
        // Rebinding all rows makes the new checkbox visibility and gravity apply to rows already
        // on screen.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null data list shows no rows.
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // These are set after the base binding, so this gravity replaces any gravity set earlier
        // for the row.
        holder.cbCheck.setVisibility(isSingleCheck ? View.GONE : View.VISIBLE);
        if (isSingleCheck) {
            holder.tvTitle.setGravity(Gravity.CENTER);
        } else {
            holder.tvTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }
}
