/*
 * Shows ItemModel entries as rows of a recycler list built on the widget library's base adapter.
 * Each row's holder looks up its icon container and name label. On bind, it empties the container,
 * lets the item's module draw its image there, and shows the module's name.
 */
package net.telvonix.work.anchors.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;
import net.telvonix.work.R;
import net.telvonix.work.anchors.model.ItemModel;

public class MenuFloatListAdapter extends BaseRecyclerAdapter<ItemModel, MenuFloatListAdapter.ApprovalVH> {

    public MenuFloatListAdapter(Context context) {
        super(context);
    }

    @Override
    public ApprovalVH generateViewHolder(ViewGroup parent, int viewType) {
        return new ApprovalVH(parent, R.layout.item_work_menu_search);
    }

    class ApprovalVH extends BaseRecyclerVH<ItemModel> {
        RelativeLayout iconRelativeLayout = (RelativeLayout) findViewById(R.id.rl_work_menu_icon);
        TextView nameTextView = (TextView) findViewById(R.id.iv_work_menu_name);

        public ApprovalVH(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
        }

        @Override
        public void bindVH(Context context, ItemModel data, int position) {
            // Holders are reused, so whatever an earlier bind put in the container is removed
            // first; otherwise icons from different items would pile up.
            iconRelativeLayout.removeAllViews();
            data.moduleItem.displayImageView(iconRelativeLayout);
            nameTextView.setText(data.moduleItem.getName());
        }
    }
}
