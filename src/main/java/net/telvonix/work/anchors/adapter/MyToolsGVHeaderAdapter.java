package net.telvonix.work.anchors.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.telvonix.work.anchors.edit_header.TagItemView;
import net.telvonix.work.anchors.handygridview.scrollrunner.OnItemMovedListener;
import net.telvonix.work.anchors.model.ItemModel;

import java.util.List;

/**
 * Module tiles for a HandyGridView. In edit mode each movable tile shows a delete mark and a drag
 * moves the module to its new place in the list; placeholder modules stay where they are.
 */
public class MyToolsGVHeaderAdapter extends BaseAdapter implements OnItemMovedListener {
    private final Context context;
    private final List<ItemModel> datas;
    private boolean inEditMode;

    /** The list is kept by reference: moves change the caller's list. */
    public MyToolsGVHeaderAdapter(Context context, List<ItemModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        notifyDataSetChanged();
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ItemModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagItemView view = convertView instanceof TagItemView ? (TagItemView) convertView : new TagItemView(context);
        ItemModel item = datas.get(position);
        view.setData(item.name, item.moduleItem, true, !inEditMode);
        view.showDeleteIcon(inEditMode && !item.isPlaceholder);
        return view;
    }

    @Override
    public boolean isFixed(int position) {
        return position < 0 || position >= datas.size() || datas.get(position).isPlaceholder;
    }

    @Override
    public void onItemMoved(int oldPosition, int newPosition) {
        if (isFixed(oldPosition) || isFixed(newPosition) || oldPosition == newPosition) {
            return;
        }
        datas.add(newPosition, datas.remove(oldPosition));
        notifyDataSetChanged();
    }
}
