/*
 * View holder for ListView and GridView rows that inflates a row layout, stores itself in the
 * row's tag and caches child views by id. Adapters call get with the recycled convertView: null
 * makes a new holder, otherwise the holder is read back from the tag, so that tag must not be
 * overwritten.
 */
package net.telvonix.widget.listview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView GridView 通用Holder
 */

public class ListGridBaseVH {

    private View convertView;
    private SparseArray<View> cachedView;

    ListGridBaseVH(ViewGroup parent, int layoutRes) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        cachedView = new SparseArray<>();
        // The tag is how get recovers this holder from a recycled row.
        convertView.setTag(this);
    }

    public static ListGridBaseVH get(View convertView, ViewGroup parent, int layoutRes) {
        // layoutRes is used only for new rows; a recycled row keeps the layout and holder it was
        // built with.
        return convertView == null ? new ListGridBaseVH(parent, layoutRes) : (ListGridBaseVH) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public <T extends View> T getView(int viewResId) {
        View view = cachedView.get(viewResId);
        if (view == null) {
            view = this.convertView.findViewById(viewResId);
            cachedView.put(viewResId, view);
        }
        // Unchecked cast; a wrong target type fails with ClassCastException where the result is
        // used.
        return (T) view;
    }
}
