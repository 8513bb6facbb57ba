/*
 * Shows the transfers of one category, whose index is kept in the fragment arguments and read back
 * in onCreateView. initView attaches an adapter over the fragment's own list and then calls the
 * activity's childReady. setData rebuilds that list in place as in-progress, failed and succeeded
 * groups, each preceded by a label string, passes the in-progress entries to the adapter and
 * refreshes it.
 */
package net.telvonix.document.up_down;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.document.R;
import net.telvonix.platform.netfile.entity.NetFileEntity;
import net.telvonix.widget.xlist.XListView;

public class UpDownListFragment extends Fragment{
    /**
     * Index into UpDownListActivity.types, used to name the category in every label.
     */
    private int type;

    private XListView listView;
    public UpDownListAdapter adapter;
    /**
     * Shared with the adapter and mutated in place, so notifyDataSetChanged sees new contents
     * without a new adapter.
     */
    public List<Object> list = new ArrayList<>();
    private View rootView;

    /**
     * The type goes into the arguments as well as the field, because only the arguments survive
     * when the system recreates the fragment.
     */
    public static Fragment getInstance(int type) {
        UpDownListFragment fragment = new UpDownListFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Falls back to the field's value when the argument is absent.
            type = getArguments().getInt("type", type);
        }
        rootView = inflater.inflate(R.layout.fragment_up_down_list, null);
        initView();
        return rootView;
    }

    /**
     * childReady is called after the adapter is assigned, because setData dereferences the adapter
     * and would throw before initView.
     */
    private void initView() {
        listView = rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter = new UpDownListAdapter(getContext(), list));
        listView.setEmptyView(rootView.findViewById(R.id.iempty_view));
        final TextView has_no = rootView.findViewById(R.id.iempty_text);
        has_no.setText(R.string.curr_no_document);
        ((UpDownListActivity) getActivity()).childReady();
    }

    /**
     * None of the three lists may be null. Example: load of 2, fail of 0 and done of 3 give 7
     * rows: a progress label, 2 entries, a success label and 3 entries. An empty group adds no
     * label.
     */
    public void setData(List<NetFileEntity> load, List<NetFileEntity> done, List<NetFileEntity> fail) {
        list.clear();
        if (load.size() > 0) {
            // The format string receives the category name and the in-progress count.
            list.add(String.format(getString(R.string.process_xx_xx), UpDownListActivity.types[type], load.size()));
            list.addAll(load);
        }
        if (fail.size() > 0) {
            list.add(UpDownListActivity.types[type] + getString(R.string.fail));
            list.addAll(fail);
        }
        if (done.size() > 0) {
            list.add(UpDownListActivity.types[type] + getString(R.string.success));
            list.addAll(done);
        }
        adapter.setLoadList(load);
        adapter.notifyDataSetChanged();
    }
}
