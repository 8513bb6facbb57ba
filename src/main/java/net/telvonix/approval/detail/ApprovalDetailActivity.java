/*
 * Shows one approval task. It has a header with the task title and starter, a list of business
 * fields with tabs for child tables, and a horizontal bar of command buttons. The task passed in
 * the Intent is loaded into ApprovalDetailDataService, and the detail is fetched from the server.
 * Only after that fetch succeeds are the child tab data and the command list requested, because
 * those requests use the task keys from the response. Commands either open the submit screen,
 * which reports back through onActivityResult, or run an inline flow action. A synthetic share
 * command runs doShare.
 */
package net.telvonix.approval.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.ChildTab;
import net.telvonix.approval.card.beans.Cmd;
import net.telvonix.approval.stackview.CardFragmentDataService;
import net.telvonix.approval.attach.ApprovalDetailFJActivity;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.api.PlatformApi;
import net.telvonix.platform.bean.CommonBean;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.ui.event.FujianEvent;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleOnTabSelectedListener;
import net.telvonix.widget.HeaderLayout;

public class ApprovalDetailActivity extends BaseActivity {

    private HeaderLayout headerLayout;

    private TextView title;

    private TextView subTitle;

    private TextView state;

    private ImageView avatart;

    private TabLayout tabLayout;

    private RecyclerView rootList;

    private RecyclerView cmdList;

    private ApprovalDetailRootListAdapter rootAdapter;

    private ApprovalCmdAdapter cmdAdapter;

    /**
     * Holds the task and the responses fetched for it. HeaderMenuClickListener reaches into it for
     * the task keys, which is why it is not private.
     */
    ApprovalDetailDataService dataService = new ApprovalDetailDataService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail70);
        // The order matters. The Intent must be read before initData, because the first request
        // uses its taskDetail, and the views must exist before the asynchronous callbacks fill
        // them.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        dataService.initIntent(intent);
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        // The header title stays empty until the detail response supplies the program name.
        headerLayout.setTitle(null);
        headerLayout.setMenuDesc("{flow2 20sp}");
        headerLayout.setOnMenuClickListener(new HeaderMenuClickListener(this));

        title = findViewById(R.id.layout_approval_detail_head_title);
        subTitle = findViewById(R.id.layout_approval_detail_head_subtitle);
        state = findViewById(R.id.layout_approval_detail_head_state);
        avatart = findViewById(R.id.layout_approval_detail_head_avatar);

        // The tab row is inflated without a parent and given to the root adapter to display. Its
        // TabLayout reference is kept here so tabs can be added once the data arrives.
        View layoutTab = getLayoutInflater().inflate(R.layout.layout_tab_view_holder, null);
        tabLayout = layoutTab.findViewById(R.id.layout_approval_detail_child_tab);

        rootList = findViewById(R.id.layout_approval_detail_root_list);
        rootAdapter = new ApprovalDetailRootListAdapter(activity, layoutTab);
        rootList.setLayoutManager(new LinearLayoutManager(activity));
        rootList.setAdapter(rootAdapter);

        cmdList = findViewById(R.id.layout_approval_detail_cmd_list);
        cmdList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // An anonymous subclass supplies the real click behaviour for the command bar.
        cmdAdapter = new ApprovalCmdAdapter(activity) {
            @Override
            public void onCmdClick(Cmd data, int position) {
                // The share command is recognized by its localized name, which matches the
                // synthetic Cmd that getCommands' callback appends.
                if (TextUtils.equals(getString(R.string.share), data.operName)){
                    doShare();
                }else {
                    // Every other command goes to the shared flow handler with two callbacks. The
                    // first opens the submit screen for this command. The second shows a success
                    // toast and closes this screen, or shows the error's message as a toast.
                    CardFragmentDataService.approvalFlowHandle(activity, dataService.taskDetail, data, new SimpleListener<Void>() {
                        @Override
                        public void done(Void result, Exception e) {
                            dataService.jumpToApprovalActivity(activity, data);
                        }
                    }, new SimpleListener() {
                        @Override
                        public void done(Object data, Exception e) {
                            if (e == null) {
                                ToastUtil.toast(R.string.approval_success);
                                finish();
                            } else {
                                ToastUtil.toast(e.getMessage());
                            }
                        }
                    });
                }

            }
        };
        cmdList.setAdapter(cmdAdapter);

    }

    /**
     * Asks the platform for a share payload, using the user, the organization and the task's pgmId
     * and pkValue. Any result other than "success" is silently ignored. On success the returned
     * data is wrapped in a list and shared with the first share type on offer.
     */
    private void doShare() {
        ApiProxy.newProxyInstance(PlatformApi.class)
                .share(Session.getUserId(),
                        Session.getOrgNo(),
                        dataService.taskDetail.pgmId,
                        dataService.taskDetail.pkValue)
                .convert(CommonBean.class)
                .subscribe(new SimpleSubscriber<CommonBean>(){
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (!TextUtils.equals("success", commonBean.result))return;
                        PlatformService.instance().performShare(getSupportFragmentManager(),
                                new ArrayList<>(Arrays.asList(commonBean.data)),
                                PlatformService.instance().performShareType()[0]);
                    }
                });
    }

    /**
     * If the detail request fails, the callback simply returns; the data service has already shown
     * the error toast, and the screen stays unfilled.
     */
    private void initData() {

        dataService.getApprovalDetail(new SimpleListener() {
            @Override
            public void done(Object data, Exception e) {
                if (e != null)
                    return;

                NetFileUtil.loadAvatar(avatart, dataService.taskDetail.startUsrId);
                title.setText(dataService.taskDetail.progNam);
                headerLayout.setTitle(dataService.taskDetail.progNam);
                subTitle.setText(dataService.taskDetail.startUsrNam + getString(R.string.start_with));
                state.setText(dataService.busiDetail.businessState);

                rootAdapter.setRoots(dataService.busiDetail.root);

                // When there are child tables, the first table's rows are shown at once. Each
                // child table then gets a tab labelled with its tblsht.
                if (dataService.busiDetail.childtab.size() > 0) {
                    rootAdapter.setChilds(dataService.busiDetail.childtab.get(0).rows);

                    for (int i = 0; i < dataService.busiDetail.childtab.size(); i++) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        View v = getLayoutInflater().inflate(R.layout.approval_child_tab, tabLayout, false);

                        TextView tip = v.findViewById(R.id.type_text);
                        tip.setText(dataService.busiDetail.childtab.get(i).tblsht);

                        tab.setCustomView(v);
                        // Tabs are added unselected so that no selection fires while the tab row
                        // is being built and before the listener is attached.
                        tabLayout.addTab(tab, false);
                    }


                    tabLayout.addOnTabSelectedListener(new SimpleOnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            int position = tab.getPosition();

                            // A tab whose child table already holds rows is served from memory.
                            // Otherwise its rows are fetched, and getChildBDetail stores the
                            // result back into childtab, so selecting that tab again uses the
                            // stored rows.
                            if (dataService.busiDetail.childtab.size() > position &&
                                    dataService.busiDetail.childtab.get(position) != null &&
                                    dataService.busiDetail.childtab.get(position).rows.size() != 0) {
                                //到缓存去取数据
                                rootAdapter.setChilds(dataService.busiDetail.childtab.get(position).rows);
                            } else {
                                //网络读取数据
                                dataService.getChildBDetail(position, new SimpleListener() {
                                    @Override
                                    public void done(Object data, Exception e) {
                                        if (e != null) {
                                            return;
                                        }
                                        ChildTab child = (ChildTab) data;
                                        rootAdapter.setChilds(child.rows);
                                    }
                                });
                            }

                        }
                    });

                    // Selecting the first tab after the listener is attached fires onTabSelected,
                    // so tab 0's rows load, or reload, through the same path as the other tabs.
                    if (tabLayout.getTabCount() > 0) {
                        tabLayout.getTabAt(0).select();
                    }
                } else {
                    tabLayout.setVisibility(View.GONE);
                }

                dataService.getCommands(new SimpleListener() {
                    @Override
                    public void done(Object data, Exception e) {
                        if (e != null) {
                            return;
                        }

                        // Appends a client-side share command whose name and type are both the
                        // localized share string. The adapter maps that type to the Share icon,
                        // and onCmdClick sends it to doShare.
                        Cmd share = new Cmd();
                        share.operName = getString(R.string.share);
                        share.operTyp = getString(R.string.share);
                        dataService.cmdResp.commands.add(share);

                        cmdAdapter.setData(dataService.cmdResp.commands);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the code used by jumpToApprovalActivity. When the submit screen
        // reports success, this screen passes RESULT_OK to its own caller and closes.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, null);
            finish();
        }
    }

    /**
     * Handles a FujianEvent by opening the attachment screen. It passes the current task's
     * pkValue, tblNam and pgmId along with the event's fileNo.
     */
    public void onEvent(FujianEvent event) {
        Intent intent = new Intent(this, ApprovalDetailFJActivity.class);
        intent.putExtra("pkValue", dataService.taskDetail.pkValue);
        intent.putExtra("tblNam", dataService.taskDetail.tblNam);
        intent.putExtra("pgmId", dataService.taskDetail.pgmId);
        intent.putExtra("fileNo", event.fileNo);
        startActivity(intent);
    }
}
