/*
 * Adapter that shows each saved shortcut name as one text row, inflated from
 * layout_quick_search_list_item. The constructor calls setShowEmpty(false) on the base adapter.
 */
package net.telvonix.provider.base.query;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.provider.R;
import net.telvonix.widget.recycler.BaseRecyclerAdapter;
import net.telvonix.widget.recycler.BaseRecyclerVH;

public class QuickSearchListAdapter extends BaseRecyclerAdapter<String, QuickSearchListAdapter.ViewHodler> {

    public QuickSearchListAdapter(Context context) {
        super(context);
        setShowEmpty(false);
    }

    @Override
    public ViewHodler generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHodler(parent, R.layout.layout_quick_search_list_item);
    }

    static class ViewHodler extends BaseRecyclerVH<String> {

        private TextView text;

        public ViewHodler(ViewGroup parent, int layoutRes) {
            super(parent, layoutRes);
            text = (TextView) findViewById(R.id.text);
        }

        @Override
        public void bindVH(Context context, String data, int position) {
            // The row shows the name string exactly as stored, with no formatting.
            text.setText(data);
        }

    }
}
