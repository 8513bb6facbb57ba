/*
 * Shows a grid of file items. Each cell is a square frame with a delete icon and a container, and
 * the container holds the view that ViewProvider picks for that item. init works out the cell size
 * once from the screen width. setEditable shows or hides the delete icon and registers the
 * callback that a confirmed delete dialog calls. Taps on an item's content go through
 * ItemClickListener to that item's IView. The adapter reads the items field directly, so a list
 * passed to setItems is what later getView calls use.
 */
package net.telvonix.platform.imageLayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import net.telvonix.platform.R;
import net.telvonix.platform.imageLayout2.ViewProvider;
import net.telvonix.platform.imageLayout2.bean.IBean;
import net.telvonix.platform.imageLayout2.view.IView;

public class ImageLayoutAdapter<T extends IBean> extends BaseAdapter {
    /**
     * Shared by every getView call; it picks a picture or file renderer for each item.
     */
    private ViewProvider viewProvider = new ViewProvider();
    Context context;
    List<T> items;
    private boolean editable = false;
    private ItemDeleteListener mItemDeleteListener;
    private android.widget.AbsListView.LayoutParams itemLayoutParams;

    public ImageLayoutAdapter(Context ctx, List<T> d) {
        context = ctx;
        items = d;
        init();
    }

    /**
     * Called only after the user confirms the dialog, with the adapter's own list, the item and
     * its position; the adapter removes nothing itself.
     */
    interface ItemDeleteListener {
        <T extends IBean> void OnItemDeleteListener(List<T> list, IBean delItem, int pos);
    }

    public void setItems(List<T> d) {
        items = d;
    }

    public void setEditable(boolean e, ItemDeleteListener itemDeleteListener) {
        editable = e;
        mItemDeleteListener = itemDeleteListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IBean item = items.get(position);

        View root = LayoutInflater.from(context).inflate(R.layout.layout_image_parent_item, parent, false);
        // Each cell gets its own copy of the square size computed in init.
        root.setLayoutParams(new AbsListView.LayoutParams(itemLayoutParams));
        ImageView del = root.findViewById(R.id.delete);
        FrameLayout container = root.findViewById(R.id.container);
        del.setVisibility(editable ? View.VISIBLE : View.GONE);
        del.setOnClickListener(v -> {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.sure_delete_data)//确认删除数据吗
                    .setNegativeButton(R.string.cancel, null)//取消
                    .setPositiveButton(R.string.sure, (dialog, which) -> {
                        if (mItemDeleteListener != null) {
                            mItemDeleteListener.OnItemDeleteListener(items, item, position);
                        }
                    }).create().show();
        });

        IView iView = viewProvider.getView(item);
        View v = LayoutInflater.from(context).inflate(iView.getViewLayoutId(), container, false);
        container.addView(v);
        iView.bindData(v, item);
        v.setOnClickListener(new ItemClickListener(ImageLayoutAdapter.this,iView,item));
        return root;
    }

    private void init() {
        float paddingStart = (context.getResources().getDisplayMetrics().density);
        // Splits the screen width, minus 20dp, into four equal columns. At 1080px and density 3,
        // (1080 - 60) / 4 gives 255px cells, and the height equals the width to keep them square.
        float width = (context.getResources().getDisplayMetrics().widthPixels - 20 * paddingStart) / 4;
        itemLayoutParams = new AbsListView.LayoutParams((int) width, (int) (width));
    }
}
