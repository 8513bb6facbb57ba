/*
 * Shows search results for one task type and query inside an ApprovalFloatListFragment. The
 * activity owns the data service and applies the filter from the intent extras. It then gives the
 * service to the fragment through getApprovalService. onCreate reads the extras before building
 * the view, so the filter is already set when the fragment is created.
 */
package net.telvonix.approval.search_filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.approval.R;
import net.telvonix.approval.list.ApprovalFloatListFragment;
import net.telvonix.approval.list.ApprovalListDataService;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.widget.HeaderLayout;

public class ApprovalSearchListActivity extends BaseActivity implements ApprovalFloatListFragment.IFloatListView{

    private ApprovalListDataService dataService = new ApprovalListDataService();

    private HeaderLayout headerLayout;

    private String search;
    private String type;

    public static void jumpApprovalSearchListActivity(Context mContext, String type, String search){
        Intent intent = new Intent(mContext,ApprovalSearchListActivity.class);
        intent.putExtra("search", search);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_search_list);
        initIntent();
        initView();
        initData();
    }
    private void initIntent() {
        search = getIntent().getStringExtra("search");
        type = getIntent().getStringExtra("type");
        // Only type and search are filtered here; the other three filter values are passed as
        // null.
        dataService.setSearchFilterParams(type,search, null, null, null);
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.search_result);
        ApprovalFloatListFragment fragment = ApprovalFloatListFragment.newInstance(type);
        // The fragment replaces whatever was in the container, so only one result list is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void initData() {
    }

    @Override
    public ApprovalListDataService getApprovalService() {
        // The same instance is returned on every call, so the fragment uses the filter set in
        // initIntent.
        return dataService;
    }
}
