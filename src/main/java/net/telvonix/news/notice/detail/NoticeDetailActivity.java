/*
 * Shows a notice's web page in a DWebView and, when the server reports attachments, an attachment
 * entry in the header that opens the attachment list. jumpNoticeDetailActivity packs the program
 * id, table name, record id and URL as extras, and initIntent reads them back into fields.
 * initData then fetches navigation data, which may replace tableName and nid, set mPgmId and the
 * title, and show the attachment count. Clicks pass through AspectJ join points: a before-advice
 * runs, then a click filter that may run onClickBody through OnClickClosure.
 */
package net.telvonix.news.notice.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.news.R;
import net.telvonix.platform.api.PlatformApi;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.common.NavigationResp;
import net.telvonix.platform.ui.DWebViewActivity;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.view.dsbridge.DWebView;
import net.telvonix.widget.HeaderLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public class NoticeDetailActivity extends DWebViewActivity implements View.OnClickListener {
    private HeaderLayout headerLayout;
    private TextView attachNumTxt;
    private DWebView dWebView;
    private String detailUrl, tableName, nid, pgmId, mPgmId;

    /**
     * The four extra keys must match those read in initIntent; any of the values may be null.
     */
    public static void jumpNoticeDetailActivity(Context context, String pgmId, String tableName, String nid, String detailUrl) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("tableName", tableName);
        intent.putExtra("nid", nid);
        intent.putExtra("detailUrl", detailUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the fields, including the detailUrl returned by
        // getLoadUrl, are filled before any base-class setup.
        initIntent();
        super.onCreate(savedInstanceState);
        // initView must come before initData, because the response handler writes into
        // attachNumTxt and headerLayout, which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // The request path is built from pgmId, so a pgmId of "P1" gives
        // "framework/service/P1/1.0/initNavigationBar".
        ApiProxy.newProxyInstance(PlatformApi.class)
                .initNavigationBar("framework/service/" + pgmId + "/1.0/initNavigationBar", "initNavigationBar", pgmId, nid)
                .convert(NavigationResp.class)
                .subscribe(new SimpleSubscriber<NavigationResp>() {
                    @Override
                    public void onNext(NavigationResp navigationResp) {
                        super.onNext(navigationResp);
                        if (navigationResp.getAttach() != null) {
                            // Overwrites the record key passed in the intent; a click before the
                            // response arrives uses the intent's tableName and nid and a null
                            // mPgmId.
                            tableName = navigationResp.getAttach().getTableName();
                            nid = navigationResp.getAttach().getPkValue();
                            String attachNum = navigationResp.getAttach().getAttachNum();
                            mPgmId = navigationResp.getAttach().getProgramId();
                            // The attachment entry stays hidden for null, empty or "0"; any other
                            // string, such as "3", is shown as-is with no numeric check.
                            if (!TextUtils.isEmpty(attachNum) && !TextUtils.equals("0", attachNum)) {
                                attachNumTxt.setText(attachNum);
                                findViewById(R.id.news_detail_header_fujian).setVisibility(View.VISIBLE);
                            }
                        }
                        // An empty title keeps the default title set in initView.
                        if (!TextUtils.isEmpty(navigationResp.getTitle())) {
                            headerLayout.setTitle(navigationResp.getTitle());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only reach the base subscriber, so the page keeps its default
                        // title and hidden attachment entry.
                        super.onError(e);
                    }
                });

    }


    private void initIntent() {
        pgmId = getIntent().getStringExtra("pgmId");
        tableName = getIntent().getStringExtra("tableName");
        nid = getIntent().getStringExtra("nid");
        detailUrl = getIntent().getStringExtra("detailUrl");
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(getString(R.string.detail));
        attachNumTxt = (TextView) findViewById(R.id.news_detail_fujian_tip);
        // onClickBody checks this same view id; the listener is set even while the view is hidden.
        findViewById(R.id.news_detail_header_fujian).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected DWebView getDWebView() {
        // Also keeps the found view in dWebView.
        dWebView = (DWebView) findViewById(R.id.news_detail_webview);
        return dWebView;
    }

    @Override
    protected String getLoadUrl() {
        return detailUrl;
    }


    @Override
    public void onClick(View v) {
        // Builds the join point from the static part prepared in preClinit, with this as both this
        // and target and v as the argument.
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        // the click filter decides whether the closure (and so onClickBody) runs
        ClickFilterHook.aspectOf().clickFilterHook(new OnClickClosure(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
    }
    /**
     * Stays null until the static initializer calls preClinit.
     */
    private static /* synthetic */ JoinPoint.StaticPart onClickJoinPoint = null;
    static {
        preClinit();
    }

    /**
     * This runs once from the static initializer, so onClickJoinPoint describes onClick before any click
     * can happen.
     */
    private static void preClinit() {
        Factory factory = new Factory("NoticeDetailActivity.java", NoticeDetailActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.news.notice.detail.NoticeDetailActivity", "android.view.View", "v", "", "void"), 134);
    }

    /**
     * Only the attachment header view is handled; it passes the current tableName, nid and mPgmId,
     * which initData may have replaced.
     */
    static final  /* synthetic */ void onClickBody(NoticeDetailActivity noticeDetailActivity, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.news_detail_header_fujian) {
            PlatformService.instance().performGoApprovalAttachs(noticeDetailActivity, noticeDetailActivity.tableName, noticeDetailActivity.nid, noticeDetailActivity.mPgmId);
        }
    }
}
