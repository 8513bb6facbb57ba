/*
 * Binds a list of ItemModel to secondary menu rows in a RecyclerView and reports row taps to a
 * listener by position. Each row shows the item's own name, an icon drawn by its module on a white
 * background, and a badge with the module's count. updateData replaces the list and redraws every
 * row.
 */
package net.telvonix.work.anchors.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.telvonix.platform.bean.IModel;
import net.telvonix.work.R;
import net.telvonix.work.anchors.model.ItemModel;

public class SecondaryMenuRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list itself; updateData swaps this reference rather than copying entries.
     */
    private List<ItemModel> mDatas;
    protected SecondaryMenuRecycleAdapter.OnItemClickListener onItemClickListener;

    public SecondaryMenuRecycleAdapter(Context context, List<ItemModel> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    /**
     * A null argument keeps the current list, but the rows are still redrawn.
     */
    public void updateData(List<ItemModel> data) {
        if (data != null) {
            this.mDatas = data;
        }
        notifyDataSetChanged();
    }

    /**
     * The click handler calls this listener directly, so set it before rows can be tapped.
     */
    public void setOnItemClickListener(SecondaryMenuRecycleAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_secondary_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemModel vModel = mDatas.get(position);
        // The name comes from ItemModel while the icon and badge come from its module.
        IModel itemMenuModel = vModel.moduleItem;
        ((ItemViewHolder) holder).tv_menu_name.setText(vModel.name);
        ((ItemViewHolder) holder).rl_image.setBackgroundColor(Color.WHITE);
        ((ItemViewHolder) holder).rl_image.removeAllViews();
        // The container is emptied first so a reused row drops the previous item's icon. Next, a
        // badge count of 3 shows "3", and a count of 0 or below hides the badge.
        itemMenuModel.displayImageView(((ItemViewHolder) holder).rl_image);
        ((ItemViewHolder) holder).icon_tip.setVisibility(itemMenuModel.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
        ((ItemViewHolder) holder).icon_tip.setText(String.valueOf(itemMenuModel.getBadgeCount()));

        ((ItemViewHolder) holder).rl_item.setOnClickListener(v -> onItemClickListener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, since its size is read directly.
        return mDatas.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_item;
        private RelativeLayout rl_image;
        private TextView tv_menu_name;
        private TextView icon_tip;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rl_item = itemView.findViewById(R.id.rl_item);
            rl_image = itemView.findViewById(R.id.rl_image);
            tv_menu_name = itemView.findViewById(R.id.tv_menu_name);
            icon_tip = itemView.findViewById(R.id.icon_tip);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the position the row had when it was last bound, as captured by the click
         * lambda.
         */
        void onItemClick(int position);
    }

}
