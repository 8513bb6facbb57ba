/*
 * Shows one news item in a web view loaded from the detail URL passed in the launching intent,
 * then asks the platform's navigation-bar service for a title and attachment info. jumpNewsDetail
 * writes the four extras that initIntent reads back in onCreate. The navigation response may
 * overwrite tableName and nid and also sets mPgmId, and those three values are what a tap on the
 * attachment header passes on. Clicks go through onClick, which runs the point aspect's
 * before-advice and hands a closure to the click filter hook, so the real click work sits in
 * onClickBody.
 */
package net.telvonix.news.news.detail;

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

/**
 * 废弃
 */
@Deprecated
public class NewsDetailActivity extends DWebViewActivity implements View.OnClickListener {

    /**
     * Static join-point description shared by every onClick call, set once when the class loads.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private String pgmId;
    private String tableName;
    private String nid;
    private String detailUrl;

    private DWebView dWebView;
    private HeaderLayout headerLayout;
    private TextView attachNumTxt;
    /**
     * Program id taken from the navigation response's attachment and kept apart from pgmId; it
     * stays null until a response with an attachment arrives.
     */
    private String mPgmId;

    static {
        initStaticParts();
    }

    // Describes the onClick execution join point for the aspects
    private static void initStaticParts() {
        Factory factory = new Factory("NewsDetailActivity.java", NewsDetailActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.news.news.detail.NewsDetailActivity",
                        "android.view.View", "v", "", "void"), 133);
    }

    /**
     * The extra keys written here must match the keys read in initIntent.
     */
    public static void jumpNewsDetail(Context context, String pgmId, String tableName, String nid, String detailUrl) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("tableName", tableName);
        intent.putExtra("nid", nid);
        intent.putExtra("detailUrl", detailUrl);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that detailUrl is already set if the base class
        // calls getLoadUrl while it is being created.
        initIntent();
        super.onCreate(savedInstanceState);
        initView();

        initData();
    }

    private void initData() {
        // The service path is built from pgmId, so pgmId "P1" gives
        // framework/service/P1/1.0/initNavigationBar; pgmId and nid are also sent as arguments.
        ApiProxy.newProxyInstance(PlatformApi.class)
                .initNavigationBar("framework/service/" + pgmId + "/1.0/initNavigationBar",
                        "initNavigationBar",
                        pgmId,
                        nid)
                .convert(NavigationResp.class)
                .subscribe(new SimpleSubscriber<NavigationResp>() {
                    @Override
                    public void onNext(NavigationResp navigationResp) {
                        super.onNext(navigationResp);
                        if (navigationResp.getAttach() != null) {
                            tableName = navigationResp.getAttach().getTableName();
                            nid = navigationResp.getAttach().getPkValue();
                            String attachNum = navigationResp.getAttach().getAttachNum();
                            mPgmId = navigationResp.getAttach().getProgramId();
                            // The attachment header is shown only for a non-empty count other than
                            // "0": "3" makes it visible, while "" or "0" leaves it as the layout
                            // set it.
                            if(!TextUtils.isEmpty(attachNum)&&!TextUtils.equals("0",attachNum)){
                                attachNumTxt.setText(attachNum);
                                findViewById(R.id.news_detail_header_fujian).setVisibility(View.VISIBLE);
                            }
                        }

                        // The response title replaces the default set in initView only when it is
                        // non-empty.
                        if (!TextUtils.isEmpty(navigationResp.getTitle())) {
                            headerLayout.setTitle(navigationResp.getTitle());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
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
        attachNumTxt=findViewById(R.id.news_detail_fujian_tip);
        findViewById(R.id.news_detail_header_fujian).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected DWebView getDWebView() {
        // Also stores the looked-up view in dWebView as a side effect.
        dWebView = findViewById(R.id.news_detail_webview);
        return dWebView;
    }

    @Override
    protected String getLoadUrl() {
        return detailUrl;
    }

    /**
     * Runs once the click filter lets the click through. Only the attachment header reacts, and it
     * uses tableName, nid and mPgmId as updated by the latest navigation response.
     */
    static final void onClickBody(NewsDetailActivity activity, View view, JoinPoint point) {
        if (view.getId() == R.id.news_detail_header_fujian) {
            PlatformService.instance().performGoApprovalAttachs(activity, activity.tableName, activity.nid, activity.mPgmId);
        }
    }

    // Runs the click through the point aspect and the click filter
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order activity, view, join point must match the casts in OnClickClosure.run.
        Object[] state = {this, v, point};
        hook.clickFilterHook(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
