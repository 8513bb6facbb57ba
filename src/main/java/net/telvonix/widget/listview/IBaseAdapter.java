/*
 * Base list adapter that holds a mutable item list and, while that list is null or empty, reports
 * one row and returns a placeholder view in place of item rows. Subclasses build item rows in
 * getItemView and may supply their own placeholder through getEmptyView; otherwise a default
 * layout is inflated once and reused. The placeholder takes the parent's width and, when forced
 * visible, the parent's height less its last child's height; when not forced it collapses to zero
 * height and is hidden.
 */
package net.telvonix.widget.listview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.R;

public abstract class IBaseAdapter<T> extends BaseAdapter {

    private static final String TAG = IBaseAdapter.class.getSimpleName();

    /**
     * Placeholder returned while the list is empty; kept across getView calls so the default
     * layout is inflated once and a height set on it persists.
     */
    private View emptyView;

    //是否需要data空的时候显示layout
    protected boolean isForceShowEmpty = true;

    /**
     * Backing list; setObjects swaps in the caller's list object itself, so later changes by the
     * caller show here once the adapter is notified.
     */
    protected List<T> objects = new ArrayList<>();

    public List<T> getObjects() {
        return objects;
    }

    public void setObjects(List<T> objects) {
        // A null list is ignored, keeping the current items and sending no change notification.
        if (null == objects) return;
        this.objects = objects;
        notifyDataSetChanged();
    }

    /**
     * 用于size为0时
     *
     * @param isForceShowEmpty
     */
    public void setForceShowEmpty(boolean isForceShowEmpty) {
        // Only stored; no notification is sent, so it takes effect on the next getView of the
        // placeholder.
        this.isForceShowEmpty = isForceShowEmpty;
    }

    public void addObjects(List<T> objects) {
        // Null or empty input is a no-op with no notification.
        if (objects != null && objects.size() != 0) {
            this.objects.addAll(objects);
            notifyDataSetChanged();
        }
    }

    public void removeObject(int index) {
        // The index must be in range; List.remove throws otherwise.
        this.objects.remove(index);
        notifyDataSetChanged();
    }

    public void clearObjects() {
        if (this.objects != null) {
            objects.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports one row while empty so the list asks getView for the placeholder; e.g. 0 items
        // give 1 and 5 items give 5.
        return isObjectEmpty() ? 1 : this.objects.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public T getItem(int position) {
        // The placeholder row has no item, so callers get null here while the list is empty.
        return isObjectEmpty() ? null : objects.get(position);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup vg) {
        if (isObjectEmpty()) {
            // A view from getEmptyView replaces the cached placeholder on each call; only without
            // one is the default layout inflated, and only the first time.
            if (getEmptyView(vg) == null) {
                if (emptyView == null) {
                    emptyView = LayoutInflater.from(vg.getContext()).inflate(R.layout.iempty_view, vg, false);
                }
            } else {
                emptyView = getEmptyView(vg);
            }
            ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
            layoutParams.width = vg.getWidth();
            if (isForceShowEmpty) {
                // -2 is WRAP_CONTENT, -1 is MATCH_PARENT and 0 is left by a hidden placeholder.
                // Only these are replaced with the parent height minus the last child's height,
                // e.g. 1000 - 200 = 800. After that the height is fixed and is not recomputed.
                if (layoutParams.height == -2 || layoutParams.height == -1 || layoutParams.height == 0) {
                    int headerHeight = getHeaderHeight(vg);
                    layoutParams.height = vg.getHeight() - headerHeight;
                }
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Zero height plus GONE hides the placeholder; a later forced show sees height 0
                // and recomputes it.
                layoutParams.height = 0;
                emptyView.setVisibility(View.GONE);
            }
            emptyView.setLayoutParams(layoutParams);
            return emptyView;
        }
        // The placeholder must not be reused as an item row, so a convertView that is the
        // placeholder reaches the subclass as null.
        return getItemView(i, convertView != null && convertView == emptyView ? null : convertView, vg);
    }

    /**
     * Height of the parent's last child, or 0 when the parent has no children; subtracted from the
     * parent height for the placeholder.
     */
    private int getHeaderHeight(ViewGroup vg) {
        int count = vg.getChildCount();
        int headerHeight = count > 0 ? vg.getChildAt(count - 1).getHeight() : 0;
        return headerHeight;
    }

    public abstract View getItemView(int i, View convertView, ViewGroup vg);

    public boolean isObjectEmpty() {
        return objects == null || objects.size() == 0;
    }

    /**
     * Hook for a custom placeholder; null selects the default layout. It is called a second time
     * to fetch the view, so both calls must return a usable view.
     */
    public View getEmptyView(ViewGroup vg) {
        return null;
    }


}
