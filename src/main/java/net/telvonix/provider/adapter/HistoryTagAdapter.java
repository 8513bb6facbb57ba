/*
 * Builds one tag per keyword by inflating the history item layout against the flow layout without
 * attaching it. The keyword becomes the text of the binding's root view.
 */
package net.telvonix.provider.adapter;

import android.app.Activity;
import android.view.View;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import net.telvonix.provider.databinding.CommonSearchHistoryItemBinding;

/**
 * Search history keywords as tags of a TagFlowLayout.
 */
public class HistoryTagAdapter extends TagAdapter<String> {
    private final Activity activity;

    public HistoryTagAdapter(Activity activity, List<String> datas) {
        super(datas);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // A new view is inflated on every call; nothing is reused.
        CommonSearchHistoryItemBinding binding = CommonSearchHistoryItemBinding.inflate(activity.getLayoutInflater(), parent, false);
        binding.getRoot().setText(s);
        return binding.getRoot();
    }
}
