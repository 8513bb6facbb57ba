/*
 * Hosts the RecyclerView for approval history and owns the node list the adapter draws from.
 * setData refills that same list from a HistoryResp and notifies the adapter, so it works only
 * after onCreateView has created the adapter.
 */
package net.telvonix.approval.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.ApprovalNode;
import net.telvonix.approval.card.beans.HistoryResp;

public class ApprovalHistoryFragment extends Fragment {
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Created once and shared by reference with the adapter, so it is cleared and refilled in
     * place rather than reassigned.
     */
    private List<ApprovalNode> list = new ArrayList<>();
    private ApprovalHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_approval_history, container, false);
        initView();
        initData();
        return rootView;
    }

    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.his_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ApprovalHistoryAdapter(activity, list);
        recyclerView.setAdapter(adapter);
    }

    public void setData(HistoryResp historyResp) {
        // Clearing first makes each response replace the previous rows instead of appending
        // duplicates.
        list.clear();
        list.addAll(historyResp.toNodeList());
        adapter.notifyDataSetChanged();
    }


    private void fakeData() {
        for (int i = 0; i < 10; i++) {
            ApprovalNode node = new ApprovalNode();
            node.handletime = "2016-06-17 12:12:12";
            node.current = i == 9;
            node.handler = "张三";
            node.handleway = "已知悉";
            node.approvenode = "考勤员知悉";
            node.handlemessage = "允许通行";
            list.add(node);
        }
    }

    private void initData() {
    }

}
