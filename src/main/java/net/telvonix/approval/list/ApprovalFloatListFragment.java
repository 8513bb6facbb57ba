/*
 * Shows one kind of approval task list, chosen by a type argument, as a pull-to-refresh list that
 * pages twenty items at a time. Each resume reloads from page one. The type selects the server
 * endpoint, and a page of one replaces the adapter data while later pages append to it. The host
 * activity can supply the data service through the nested interface. Tapping a row converts the
 * item to a detail object and opens the detail screen through the router.
 */
package net.telvonix.approval.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.TaskDetail;
import net.telvonix.approval.detail.ApprovalDetailActivity;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.router.RouterManager;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.recycler.OnItemClickListener;

import org.json.JSONObject;

/**
 * 流程列表
 */

public class ApprovalFloatListFragment extends BaseLzFragment implements XRecyclerView.LoadingListener {

    /**
     * Expected to be "0", "1" or "2"; the same value drives both the endpoint choice and the
     * adapter's row layout.
     */
    private String type;
    private XRecyclerView recyclerView;
    private ApprovalFloatListAdapter floatListAdapter;
    /**
     * Non-null only when the host activity implements the interface; otherwise each load builds a
     * new default service.
     */
    private IFloatListView floatListView;
    /**
     * One-based page counter, shared by refresh, load-more and the error rollback.
     */
    private int page;

    /**
     * Stores the type under the "type" key that initData reads back.
     */
    public static ApprovalFloatListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        ApprovalFloatListFragment fragment = new ApprovalFloatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IFloatListView) {
            floatListView = (IFloatListView) activity;
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // With no arguments the type stays null, which gives an empty endpoint segment and the
        // adapter's handled-time rows.
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    @Override
    protected void onUserFirstVisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so any pages appended earlier are replaced by page one.
        onRefresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_approval_list_float;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.approval_float_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(floatListAdapter = new ApprovalFloatListAdapter(getContext(), type));
        recyclerView.setLoadingListener(this);
        // Load-more stays off until a response shows the server has more items than the adapter
        // holds.
        recyclerView.setLoadingMoreEnabled(false);
        floatListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                final Intent intent = new Intent(getActivity(), ApprovalDetailActivity.class);
                // Round-trips the adapter item through JSON to build a TaskDetail, so only fields
                // whose JSON names match carry over.
                final TaskDetail taskDetail = LKJSON.parseObject(LKJSON.toJSONString(floatListAdapter.getItem(position)),
                        TaskDetail.class);
                intent.putExtra("taskDetail", taskDetail);
                // The detail activity is started from the callback given to the router, not
                // directly.
                RouterManager.getInstance().open(getContext(), "bpm", taskDetail.pkValue, taskDetail.pgmId, "", "", null,
                        () -> getContext().startActivity(intent));
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        page++;
        loadData();
    }

    private void loadData() {
        // An unrecognised type leaves this empty and produces the path
        // "framework/bpm/task//1.0/list".
        String loadType = "";
        if ("0".equals(type)) {
            loadType = "waittask";
        } else if ("1".equals(type)) {
            loadType = "start";
        } else if ("2".equals(type)) {
            loadType = "done";
        }
        // Prefers the host's service; the getter is called twice, once for the check and once for
        // the value.
        ApprovalListDataService dataService = (floatListView != null && floatListView.getApprovalService() != null) ?
                floatListView.getApprovalService() : new ApprovalListDataService();
        // Requests twenty items per page; for example, type "2" on page 3 calls
        // "framework/bpm/task/done/1.0/list".
        dataService.getApprovalSubscription(
                type, page, 20, String.format("framework/bpm/task/%1$s/1.0/list", loadType))
                .convert(JSONObject.class)
                .subscribe(new SimpleSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        super.onNext(jsonObject);
                        try {
                            int total = jsonObject.optInt("total");
                            List<ApprovalTaskBean> taskBeens = LKJSON.parseArray(jsonObject.optString("tasks"), ApprovalTaskBean.class);
                            if (page == 1) {
                                floatListAdapter.setData(taskBeens);
                            } else {
                                floatListAdapter.addData(taskBeens);
                            }
                            // For example, with total 45, load-more stays on after pages one and
                            // two (40 items) and turns off after page three brings the count to
                            // 45.
                            recyclerView.setLoadingMoreEnabled(floatListAdapter.getItemCount() < total);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Resets in finally so the refresh or load-more indicator stops even
                            // when parsing throws.
                            recyclerView.reset();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Rolling back the counter makes the next load-more request the same page
                        // again, while page one never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        recyclerView.reset();
                        ToastUtil.showIOErrorToast(e);
                    }
                });
    }

    /**
     * Lets the host activity supply the data service used for every load.
     */
    public interface IFloatListView {
        ApprovalListDataService getApprovalService();
    }
}
