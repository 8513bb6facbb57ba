/*
 * Drives a ListView from a list. getView reuses or inflates a row through BaseAdapterHelper,
 * stores the position on it, then passes the row and the item to convert, which subclasses
 * implement.
 */
package net.telvonix.provider.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter of one row layout over the caller's list (changes to it show after
 * notifyDataSetChanged); subclasses fill a row in convert.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final int layoutResId;
    protected final List<T> data;

    public QuickAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list becomes a new empty ArrayList, so data is never null. Any other list is used
        // as is, not copied.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
        // The position is set before convert so that convert can read it through
        // helper.getPosition.
        helper.setPosition(position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void clear() {
        // This empties the caller's own list when one was passed in.
        data.clear();
        notifyDataSetChanged();
    }
}
