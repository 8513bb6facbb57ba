package net.telvonix.appupdate.version;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.telvonix.appupdate.R;
import net.telvonix.appupdate.update.VersionInfoBean;
import net.telvonix.appupdate.update.VersionInfoResp;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.network.AppStoreUtil;
import net.telvonix.widget.HeaderLayout;

public class VersionHistoryListActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private RecyclerView recyclerView;
    private VersionHistoryListdapter adapter;

    /**
     * Owned by this activity and shared with the adapter. It is cleared and refilled on each
     * successful load.
     */
    private ArrayList<VersionInfoBean> list = new ArrayList<>();
    private boolean isShowLast;


    public static void jumpVersionHistoryListActivity(Context context, boolean isShowLast) {
        Intent intent = new Intent(context, VersionHistoryListActivity.class);
        intent.putExtra("isShowLast", isShowLast);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_history_list);
        // initIntent must come before initData, since the response handler reads isShowLast.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        isShowLast = getIntent().getBooleanExtra("isShowLast", false);
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.history_version);

        recyclerView = (RecyclerView) findViewById(R.id.activity_version_history_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new VersionHistoryListdapter(activity);
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        getAppVersionList();
    }

    private void getAppVersionList() {
        AppStoreUtil.getAppVersionList(activity, 1, 1000).convert(VersionInfoResp.class).subscribe(new SimpleSubscriber<VersionInfoResp>() {
            @Override
            public void onNext(VersionInfoResp response) {
                if (response != null && "success".equals(response.getResult())) {
                    // Empty or non-success responses change nothing, so the list keeps whatever it
                    // showed before.
                    if (response.getRows().size() > 0) {
                        response.getRows().get(0).expand = isShowLast;  //默认是否展开最新的版本信息

                        list.clear();
                        list.addAll(response.getRows());
                        // setData is called again with the same list object after refilling it, so
                        // the adapter picks up the new rows.
                        adapter.setData(list);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // After the base subscriber's handling, a failure toast is shown and the list
                // keeps its previous contents.
                super.onError(e);
                toastNetFail();
            }
        });
    }
}
