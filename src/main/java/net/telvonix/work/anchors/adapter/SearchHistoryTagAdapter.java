/*
 * Turns a list of strings into tag views for a flow layout. Each getView call inflates a new item
 * view from the search-history item binding and shows the string as its text.
 */
package net.telvonix.work.anchors.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import net.telvonix.provider.databinding.CommonSearchHistoryItemBinding;

import java.util.List;

/**
 * Menu search history as tags, most recent first, one tag per search text.
 */
public class SearchHistoryTagAdapter extends TagAdapter<String> {
    private final LayoutInflater inflater;

    public SearchHistoryTagAdapter(Context context, List<String> datas) {
        super(datas);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // attachToRoot is false, so the flow layout adds the returned view itself. The binding's
        // root is a TextView, so no cast is needed.
        TextView tag = CommonSearchHistoryItemBinding.inflate(inflater, parent, false).getRoot();
        tag.setText(s);
        return tag;
    }
}
