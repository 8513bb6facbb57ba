/*
 * Each category row is a SectionHolder built in code with a title and a GridLayout.
 * onBindViewHolder clears the grid and builds new tiles on every bind, each a quarter of the
 * screen width. Each tile reports its bound section and module indices to the listener.
 * wheShowIcon is read only at bind time, so it must be set before binding or followed by
 * notifyDataSetChanged.
 */
package net.telvonix.work.anchors.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.telvonix.work.anchors.RecycleItemModel;
import net.telvonix.work.anchors.edit_header.TagItemView;
import net.telvonix.work.anchors.model.ItemModel;

import java.util.List;

/**
 * The module catalogue: one row per category, its title over a four-column grid of module tiles.
 * A tap on a tile reports {@code onRecycleItemClick(section, position)}, a long press
 * {@code onRecycleItemLongClick()}. With icons shown (editing), each tile carries a "+" mark, or
 * "−" when the module is selected, and a tap on the mark reports {@code onRecycleItem}.
 */
public class MyToolsRecycleAdapter extends RecyclerView.Adapter<MyToolsRecycleAdapter.SectionHolder> {
    private static final int COLUMNS = 4;
    private final Context context;
    private final List<RecycleItemModel> datas;
    /**
     * Read during binding; turns on the "+" or "−" corner marks.
     */
    private boolean wheShowIcon;
    private OnRecycleAdapterListener listener;

    public interface OnRecycleAdapterListener {
        void onRecycleItem(int recyclePosition, int gvPosition);

        void onRecycleItemClick(int recyclePosition, int gvPosition);

        void onRecycleItemLongClick();
    }

    public MyToolsRecycleAdapter(Context context, List<RecycleItemModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setWheShowIcon(boolean wheShowIcon) {
        this.wheShowIcon = wheShowIcon;
    }

    public void setOnRecycleAdapterListener(OnRecycleAdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share one view type and are filled in onBindViewHolder.
        return new SectionHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        RecycleItemModel section = datas.get(position);
        holder.title.setText(section.titleName);
        // A recycled holder still holds the tiles of its previous section, so they are cleared
        // first.
        holder.grid.removeAllViews();
        // Screen width, not row width, divided by 4. Example: 1080px gives 270px tiles.
        int width = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        for (int i = 0; i < section.modelList.size(); i++) {
            ItemModel item = section.modelList.get(i);
            TagItemView tile = new TagItemView(context);
            tile.setData(item.name, item.moduleItem, true, !wheShowIcon);
            if (wheShowIcon) {
                if (item.isSelected) {
                    tile.showDeleteIcon(true);
                } else {
                    tile.showAddIcon(true);
                }
            }
            // Indices are fixed at bind time. If sections or modules move without a rebind, the
            // listener gets stale positions.
            final int sectionIndex = position, itemIndex = i;
            tile.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRecycleItemClick(sectionIndex, itemIndex);
                }
            });
            tile.setOnLongClickListener(v -> {
                if (listener != null) {
                    listener.onRecycleItemLongClick();
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            });
            // The mark's listener is set even when icons are hidden.
            tile.getCornerIcon().setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRecycleItem(sectionIndex, itemIndex);
                }
            });
            // No row or column is given, so GridLayout places tiles in order, four per row.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            holder.grid.addView(tile, params);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final GridLayout grid;

        SectionHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            // Full width, with height following the title and the grid.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 12dp in pixels, rounded, for the title's left, top and right padding.
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            title = new TextView(context);
            title.setTextSize(15);
            title.setPadding(pad, pad, pad, 0);
            root.addView(title);
            grid = new GridLayout(context);
            grid.setColumnCount(COLUMNS);
            root.addView(grid);
        }
    }
}
