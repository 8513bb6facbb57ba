/*
 * Gives each QuickAdapter row a reusable holder. get either reuses the helper stored in a recycled
 * row's tag or inflates a fresh row. The setters reach child views through a per-row cache, so a
 * view that is found is looked up with findViewById only once. QuickAdapter sets the position on
 * each bind, before the row is filled.
 */
package net.telvonix.provider.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a QuickAdapter row: inflates the row once, keeps itself as the row's tag and
 * caches the views looked up by id. The setters return the helper for chaining.
 */
public class BaseAdapterHelper {
    /**
     * Maps view id to child view for this row only. Recycled rows keep the map, so rebinding skips
     * earlier lookups.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent only supplies layout params, and the list attaches the
        // returned row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what lets get recognise this row when the list hands it back as convertView.
        convertView.setTag(this);
    }

    /**
     * The helper of convertView, or a new row when there is none.
     */
    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row whose tag is not a helper gets a new row instead of a failed cast.
        // layoutId is not compared on reuse, so a reused row keeps the layout it was first
        // inflated with.
        if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)) {
            return new BaseAdapterHelper(context, parent, layoutId);
        }
        return (BaseAdapterHelper) convertView.getTag();
    }

    public View getView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they take no space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseAdapterHelper setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public BaseAdapterHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseAdapterHelper setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseAdapterHelper setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
