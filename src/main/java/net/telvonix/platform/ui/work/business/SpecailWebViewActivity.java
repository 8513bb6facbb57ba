/*
 * Abstract base for full-screen web screens: onCreate removes the title, sets the window full
 * screen, inflates the subclass layout, then configures and loads the subclass web view.
 * Subclasses supply the layout, the web view and the address through the three abstract hooks,
 * called in that order. The web view gets a DsApi bridge object, keeps link clicks inside itself
 * and shows video full screen in landscape. Pause, resume, back, activity results and destroy are
 * forwarded to it.
 */
package net.telvonix.platform.ui.work.business;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.telvonix.platform.view.dsbridge.DWebView;
import net.telvonix.platform.view.dsbridge.DsApi;
import net.telvonix.provider.base.BaseActivity;

public abstract class SpecailWebViewActivity  extends BaseActivity{

    /**
     * webView TBS SDK X5
     */
    private DWebView dWebView;
    private DsApi dsApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        initDWebView();
    }

    private void initDWebView(){
        dWebView = getDWebView();
        // Without a web view nothing is configured or loaded.
        if(null == dWebView) return;
        // Remote debugging of web content is turned on only when the app is built debuggable.
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        dsApi = new DsApi(this);
        dWebView.addJavascriptObject(dsApi, "");
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the web view load each link itself instead of passing it to
                // another app.
                return false;
            }
        });
        dWebView.setWebChromeClient( new WebChromeClient() {

            private View mCustomView;
            private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
            // Full-screen content is put into the web view's parent, so getDWebView must return a
            // view already attached to the layout.
            private ViewGroup mFrameLayout = (ViewGroup) dWebView.getParent();

            /**
             * 当WebView进入全屏模式的时候触发 *
             */
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one full-screen view is shown at a time; a second request is dismissed at
                // once through its own callback.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mFrameLayout.addView(view);
                mCustomViewCallback = callback;
                dWebView.setVisibility(View.GONE);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            /**
             * 退出全屏的时候触发
             **/
            @Override
            public void onHideCustomView() {
                // The web view is shown again even when no custom view is active.
                dWebView.setVisibility(View.VISIBLE);
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                mFrameLayout.removeView(mCustomView);
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                //设置为竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        });
        dWebView.loadUrl(getLoadUrl());

    }

    @Override
    protected void onDestroy() {

        // The web view is destroyed before the base teardown.
        dWebView.destroy();
        super.onDestroy();
    }
    protected abstract DWebView getDWebView();
    protected abstract int getLayoutId();
    protected abstract String getLoadUrl();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities the page opened go back to the bridge object.
        dsApi.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape removes the status bar and portrait restores it, matching the rotation done by
        // the video callbacks.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        dWebView.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();
        dWebView.onResume();

    }


    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the screen only when there is none.
        if (dWebView.canGoBack()){
            dWebView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
