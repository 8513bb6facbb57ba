/*
 * A ListView adapter that shows each item of a list as one line of text in the spinner popup's row
 * layout. refreshData swaps in a new list, clamps the selection index and notifies the list.
 * getView reuses rows through a ViewHolder kept as the row's tag. String items show themselves and
 * SpinnerEntry items show getName(); any other type leaves the row's text as it was, which for a
 * recycled row is the text of its previous item.
 */
package net.telvonix.widget.popupwindow.SpinerPop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.R;

public class AbstractSpinerAdapter<T> extends BaseAdapter {
    // 上下文
    private Context mContext;
    // 数据集合
    private List<T> mObjects = new ArrayList<T>();
    // 选择项
    private int mSelectItem = 0;

    private LayoutInflater mInflater;

    public AbstractSpinerAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static interface IOnItemSelectListener {
        public void onItemClick(View spiner, int pos);
    }

    /***
     * 刷新数据
     */
    public void refreshData(List<T> objects, int selIndex) {
        // The list is kept by reference, not copied. The index is clamped into the list's range.
        // With 3 items, -2 becomes 0 and 5 becomes 2. With an empty list, 0 fails the size check
        // and the stored selection becomes -1.
        mObjects = objects;
        if (selIndex < 0) {
            selIndex = 0;
        }
        if (selIndex >= objects.size()) {
            selIndex = mObjects.size() - 1;
        }
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the count guards against a null list. getItem and getView index straight into it,
        // so a position outside the list throws from List.get.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects == null ? null : mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated with no parent and cached with their holder. Only the text view is
            // looked up; the holder's image field stays null.
            convertView = mInflater.inflate(
                    R.layout.item_spinnerpopwindow,
                    null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        T objects = mObjects.get(pos);
        if (objects instanceof String) {
            holder.mTextView.setText((String) objects);
        } else if (objects instanceof SpinnerEntry) {
            holder.mTextView.setText(((SpinnerEntry) objects).getName());
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView mTextView;
        public ImageView mImageView;
    }
}
