/*
 * Shows the current user's groups in a list and opens a group chat when one is tapped. onCreate
 * inflates the layout, binds the ListView to an adapter built over the list field, then posts one
 * request to the web service. A successful reply replaces the contents of that same list in place
 * and notifies the adapter, so the adapter and the click handler read the same items.
 */
package net.telvonix.im.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.AHttpClient;
import net.telvonix.http.RequestParams;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.im.IMManager;
import net.telvonix.im.R;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.widget.HeaderLayout;

@Deprecated
public class IMGroupListActivity extends BaseActivity {

    private HeaderLayout headerLayout;
    private ListView listView;

    private IMGroupListAdapter adapter;
    /**
     * Handed to the adapter in initView and only changed in place through clear and addAll, never
     * reassigned.
     */
    private List<IMGroupResp.DataBean.GroupBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgroup_list);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.group_list);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new IMGroupListAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to this ListView, so the click position is used
                // directly as an index into list.
                IMGroupResp.DataBean.GroupBean groupBean = list.get(position);
                IMManager.getInstance().startChatByGroup(IMGroupListActivity.this.activity, groupBean.getAvatar(), groupBean.getGroupname(),
                        groupBean.getId());
            }
        });
    }

    private void initData() {
        getDataFromService();
    }

    private void getDataFromService() {
        // The progress dialog opened here is closed by both the error and the success callback, so
        // it does not stay on screen after either outcome.
        showProgressDialog("");
        RequestParams params = new RequestParams();
        // The server receives the user id and an action name as POST body fields, and the reply
        // body is converted to IMGroupResp.
        params.addBodyParameter("usrId", Session.getUserId());
        params.addBodyParameter("action", "getMyBase");
        AHttpClient.get().doPost(WebserviceUtil.getLiemsUrl() + "LayIMService", params).convert(IMGroupResp.class)
                .subscribe(new SimpleSubscriber<IMGroupResp>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        closeProgressDialog();
                        toastNetFail();
                    }

                    @Override
                    public void onNext(IMGroupResp imGroupResp) {
                        super.onNext(imGroupResp);
                        closeProgressDialog();
                        setData(imGroupResp);
                    }
                });
    }

    private void setData(IMGroupResp imGroupResp) {
        // Only code "0" counts as success; any other code leaves the previous list on screen
        // without telling the user.
        if ("0".equals(imGroupResp.getCode())) {
            list.clear();
            list.addAll(imGroupResp.getData().getGroup());
            adapter.notifyDataSetChanged();
        }
    }
}
