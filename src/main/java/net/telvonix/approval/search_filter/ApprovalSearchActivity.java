/*
 * Searches the approval task list and keeps a history of earlier queries. A query typed in the
 * input or picked from a history tag goes through doSearch, which stores the filter on
 * dataService, resets to page 1 and loads. Pages of 20 come from an endpoint chosen by type: the
 * first page replaces the list, later pages are appended, and load-more stays on while fewer items
 * are shown than the server's total. Tapping a result converts it to a TaskDetail and hands it to
 * the router, whose callback opens the detail screen.
 */
package net.telvonix.approval.search_filter;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.TaskDetail;
import net.telvonix.approval.detail.ApprovalDetailActivity;
import net.telvonix.approval.list.ApprovalFloatListAdapter;
import net.telvonix.approval.list.ApprovalListDataService;
import net.telvonix.approval.list.ApprovalTaskBean;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.router.RouterManager;
import net.telvonix.provider.base.query.BaseQueryWithHistoryActivity;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.recycler.OnItemClickListener;

import org.json.JSONObject;

public class ApprovalSearchActivity extends BaseQueryWithHistoryActivity {

    private ApprovalFloatListAdapter floatListAdapter;

    private int page;
    private String type;
    private ApprovalListDataService dataService = new ApprovalListDataService();

    /**
     * loadData maps type "0", "1" and "2" to the waittask, start and done endpoints; any other
     * value leaves the path segment empty.
     */
    public static void jumpApprovalSearchActivity(Context mContext, String type){
        Intent intent = new Intent(mContext,ApprovalSearchActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        type =  getIntent().getStringExtra("type");
    }

    @Override
    public void initHeaderView() {
        super.initHeaderView();
        // Search history is stored under this key, which is set after the base header setup runs.
        CONSTANTS_SP =  "apporval_search_history";
        headerLayout.setTitle(R.string.box_of_task);
    }

    @Override
    public void initAdapterView() {
        super.initAdapterView();
        floatListAdapter = new ApprovalFloatListAdapter(this,type);
        recyclerView.setAdapter(floatListAdapter);
        floatListAdapter.setShowEmpty(false);
        recyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, so page 1 is only reloaded by a new search.
        recyclerView.setPullRefreshEnabled(false);
        floatListAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final Intent intent = new Intent(ApprovalSearchActivity.this, ApprovalDetailActivity.class);
                // The round trip through JSON copies the fields that match by name from the list
                // bean into a TaskDetail.
                TaskDetail detail = LKJSON.parseObject(LKJSON.toJSONString(floatListAdapter.getItem(position)), TaskDetail.class);
                intent.putExtra("taskDetail", detail);
                // The detail activity is started only from the router's callback.
                RouterManager.getInstance().open(ApprovalSearchActivity.this, "bpm", detail.pkValue, detail.pgmId, "", "", null, () -> {
                    startActivity(intent);
                });
            }
        });
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a history tag puts that entry in the input and runs the search straight
                // away.
                search_input_text.setText((CharSequence) adapter.getItem(position));
                doSearch();
                return true;
            }
        });
        search_input_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                }
                // Returning false leaves the editor's default handling in place after the search
                // starts.
                return false;
            }
        });
    }

    @Override
    public void doSearch() {
        super.doSearch();
        // The query is set on the same dataService that loadData later requests from, before
        // onRefresh starts the load.
        dataService.setSearchFilterParams(type,search_input_text.getText().toString(), null, null, null);
        onRefresh();
        hideSearchHistory();
    }

    private void loadData() {
        String uri = "";
        // Example: type "1" gives the path framework/bpm/task/start/1.0/list.
        if("0".equals(type)){
            uri = "waittask";
        }else if("1".equals(type)){
            uri = "start";
        }else if("2".equals(type)){
            uri = "done";
        }
        ApprovalListDataService service = dataService == null ? new ApprovalListDataService() : dataService;
        service.getApprovalSubscription(type,page, 20, String.format("framework/bpm/task/%1$s/1.0/list", uri))
                .convert(JSONObject.class).subscribe(new SimpleSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
                super.onNext(jsonObject);
                try {
                    // If total is missing, optInt returns 0, so load-more is turned off.
                    int total = jsonObject.optInt("total");
                    List<ApprovalTaskBean> tasks = LKJSON.parseArray(jsonObject.optString("tasks"), ApprovalTaskBean.class);
                    if (page == 1) {
                        floatListAdapter.setData(tasks);
                    } else {
                        floatListAdapter.addData(tasks);
                    }
                    // Example with total 45: after page 2 there are 40 items, and 40 < 45 keeps
                    // load-more on; after page 3 there are 45, which turns it off.
                    recyclerView.setLoadingMoreEnabled(floatListAdapter.getItemCount() < total);
                } catch (Exception e) {
                    // A parse failure is only logged and leaves the list unchanged, but finally
                    // still resets the recycler's loading state.
                    e.printStackTrace();
                } finally {
                    recyclerView.reset();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Rolling back a failed later page keeps page in step with the data already shown;
                // page 1 is never decremented.
                if (page > 1) {
                    page--;
                }
                recyclerView.reset();
                ToastUtil.showIOErrorToast(e);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Every refresh starts again from page 1, which makes the response replace the list.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page counter is rolled back if the load fails, so the next load-more asks for
        // the same page again.
        page++;
        loadData();
    }
}
