/*
 * Shows a business web page in a shared web view, optionally with a native header that loads its
 * title and an attachment count from the server. Either launcher stores its input as extras.
 * onCreate reads them before the base setup, getLoadUrl turns them into the page address, and
 * getDWebView attaches the shared web view that onDestroy releases. When the model asks for a
 * native bar, initNavigationBar parses pkValue from the model's URL and requests navigation data.
 * The reply fills the header title, the attachment badge and the three fields that onClick passes
 * on to open the attachments.
 */
package net.telvonix.platform.ui.work.business;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.R;
import net.telvonix.platform.api.PlatformApi;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.common.NavigationResp;
import net.telvonix.platform.ui.DWebViewActivity;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.view.dsbridge.DWebView;
import net.telvonix.platform.webview.GlobalWebView;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.widget.HeaderLayout;

public class CommBusinessActivity extends DWebViewActivity implements View.OnClickListener {
    private WebModel mWebModel;

    private HeaderLayout headerLayout;
    private DWebView webView;
    private TextView attachNumTxt;

    /**
     * These three fields are filled from the attachment part of the navigation response and used
     * only by onClick; they stay null until such a response arrives.
     */
    private String tableName;
    private String nid;
    private String mPgmId;
    private String url;
    private String actionType;


    /**
     * Launches with a full model: getLoadUrl then builds the address from its type and URL, and
     * the model's flags control orientation and the native header.
     */
    public static void goCommBusinessActivity(Context context, WebModel webModel) {
        Intent intent = new Intent(context, CommBusinessActivity.class);
        intent.putExtra("webModel", webModel);
        context.startActivity(intent);
    }

    /**
     * Launches with a bare action type and URL and no model, so neither the landscape switch nor
     * the native header applies.
     */
    public static void goCommBusinessActivity(Context context, String actionType, String url) {
        Intent intent = new Intent(context, CommBusinessActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("actionType", actionType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the overridden hooks already see them if
        // the base class calls them while creating.
        mWebModel = (WebModel) getIntent().getSerializableExtra("webModel");
        url = getIntent().getStringExtra("url");
        actionType = getIntent().getStringExtra("actionType");

        super.onCreate(savedInstanceState);

        Log.d("abc", "CommBusinessActivity onCreate");
        if (mWebModel != null &&
                TextUtils.equals("true", mWebModel.getHorizontalScreen())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (mWebModel != null &&
                TextUtils.equals("true", mWebModel.getNativeBarFlag())) {

            // These views are looked up only in this branch, and initNavigationBar is called only
            // from here, so its callback can use them without null checks.
            headerLayout = findViewById(R.id.headerLayout);
            headerLayout.setVisibility(View.VISIBLE);
            headerLayout.setOnBackClickListener(v -> onBackPressed());

            attachNumTxt = findViewById(R.id.news_detail_fujian_tip);
            findViewById(R.id.news_detail_header_fujian).setOnClickListener(this);
            initNavigationBar(mWebModel.getPgmId());
        }
    }

    @Override
    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        if (ThemeUtil.isNeedStateDark()){
            immersionBar.statusBarDarkFont(true);
        }else{
            immersionBar.statusBarDarkFont(false);
        }
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }

    private void initNavigationBar(final String pgmId) {
        String pkValue = "";
        // Takes the text after the first pkValue= up to the next ampersand or the end: for
        // .../form?pkValue=42&mode=1 the result is 42, and without the key it stays empty.
        int i =  mWebModel.getUrl().indexOf("pkValue=");
        if (i!=-1){
            pkValue = mWebModel.getUrl().substring(i+"pkValue=".length(), mWebModel.getUrl().length());
            int j = pkValue.indexOf('&');
            if (j != -1) {
                pkValue = pkValue.substring(0, j);
            }
        }
        ApiProxy.newProxyInstance(PlatformApi.class)
                .initNavigationBar("framework/service/" + pgmId + "/1.0/initNavigationBar", "initNavigationBar", pgmId, pkValue)
                .convert(NavigationResp.class)
                .subscribe(new SimpleSubscriber<NavigationResp>(){
                    @Override
                    public void onNext(NavigationResp bean) {
                        super.onNext(bean);
                        if (bean.getAttach() != null) {
                            tableName = bean.getAttach().getTableName();
                            nid = bean.getAttach().getPkValue();
                            mPgmId = bean.getAttach().getProgramId();
                            String attachNum = bean.getAttach().getAttachNum();
                            // A missing or zero count leaves the attachment button's visibility as
                            // it was; for a count of 3 the badge shows 3 and the button is made
                            // visible.
                            if (!TextUtils.isEmpty(attachNum) && !TextUtils.equals("0", attachNum)) {
                                attachNumTxt.setText(attachNum);
                                findViewById(R.id.news_detail_header_fujian).setVisibility(View.VISIBLE);
                            }
                        }
                        if (!TextUtils.isEmpty(bean.getTitle())) {
                            headerLayout.setTitle(bean.getTitle());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comm_business;
    }

    @Override
    protected DWebView getDWebView() {
        FrameLayout ll = (FrameLayout) findViewById(R.id.mDWebView);
        // The web view comes from the GlobalWebView singleton and is placed in this screen's
        // container; onDestroy hands it back through release.
        GlobalWebView.instance().addWebView(activity, ll);
        webView = GlobalWebView.instance().getDWebView(this);
        return webView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GlobalWebView.instance().release(this);
    }

    @Override
    protected String getLoadUrl() {
        Log.d("abc", "loadUrl");
        // A direct URL extra wins; only the model launcher leaves it null, and then the model
        // supplies both type and URL.
        if(url==null){
            return WebModel.loadUrl(mWebModel.getType(), mWebModel.getUrl());
        }else{
            return WebModel.loadUrl(actionType, url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_detail_header_fujian) {
            PlatformService.instance().performGoApprovalAttachs(this, tableName, nid, mPgmId);
        }
    }
}
