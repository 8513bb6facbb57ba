/*
 * Shows the approval history of one record: a launcher puts the table name, primary key value and
 * program id into the Intent, and onCreate reads them back. It then sets up a header with a
 * workflow chart button and an ApprovalHistoryFragment, and requests the history. The request goes
 * through ApprovalApi.history with the table name and key, and each HistoryResp is handed to the
 * fragment, which replaces its whole list. The program id is used only by the chart link.
 */
package net.telvonix.approval.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.telvonix.approval.ApprovalApi;
import net.telvonix.approval.R;
import net.telvonix.approval.card.beans.HistoryResp;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.ui.work.business.CommBusinessActivity;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.lkiconfont.LkPcIconFontIcons;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

import okhttp3.HttpUrl;

public class ApprovalHistoryActivity extends BaseActivity {
    private String tblNam, pkValue, pgmId;
    private ApprovalHistoryFragment fragment;

    /**
     * The extra keys here must match the ones read in initIntent; a null argument becomes a null
     * field in the started activity.
     */
    public static void jumpApprovalHistoryActivity(Context context, String tblNam, String pkValue, String pgmId) {
        Intent intent = new Intent(context, ApprovalHistoryActivity.class);
        intent.putExtra("tblNam", tblNam);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("pgmId", pgmId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_history);
        // initView must run before initData, since the history callback writes into the fragment
        // field that initView assigns.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        tblNam = getIntent().getStringExtra("tblNam");
        pkValue = getIntent().getStringExtra("pkValue");
        pgmId = getIntent().getStringExtra("pgmId");
    }

    private void initView() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.title_approval_history_node);

        // The header's right-hand button is a TextView that draws an icon-font glyph in the theme
        // color, not an image.
        TextView imageView = new TextView(this);
        imageView.setTextSize(24);
        imageView.setTextColor(ThemeUtil.getThemeColor(this));
        LkIconFontModule.setIconText2(this, imageView, LkPcIconFontIcons.Workflow.character());
        headerLayout.bindRightContentView(imageView);
        imageView.setOnClickListener(v -> {
            // The fields are read when the button is clicked; addQueryParameter percent-encodes
            // each value, and builder order gives the query tableName, pgmId, pkValue.
            String url = WebserviceUtil.getLiemsUrl() + "mobile/system/bpm/chart/chart.html";
            HttpUrl httpUrl = HttpUrl.parse(url)
                    .newBuilder()
                    .addQueryParameter("tableName", tblNam)
                    .addQueryParameter("pgmId", pgmId)
                    .addQueryParameter("pkValue", pkValue)
                    .build();
            CommBusinessActivity.goCommBusinessActivity(
                    ApprovalHistoryActivity.this,
                    "",
                    httpUrl.toString()
            );
        });

        // replace rather than add, so the container holds only this fragment; commit is
        // asynchronous, so the fragment's view may not exist yet when this returns.
        fragment = new ApprovalHistoryFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    private void initData() {
        getFlowHistory();
    }

    /**
     * Shows a progress dialog, which onCompleted or onError closes. Each response replaces the whole list
     * shown by the fragment.
     */
    public void getFlowHistory() {
        showProgressDialog("");
        ApiProxy.newProxyInstance(ApprovalApi.class)
                .history(tblNam, pkValue)
                .convert(HistoryResp.class)
                .subscribe(new SimpleSubscriber<HistoryResp>() {
                    @Override
                    public void onNext(HistoryResp historyResp) {
                        fragment.setData(historyResp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets the base subscriber handle the error first, then closes the dialog
                        // that onCompleted would otherwise close, and reports the failure.
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onCompleted() {
                        closeProgressDialog();
                    }
                });
    }

}
