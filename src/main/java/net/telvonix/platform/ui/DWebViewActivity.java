/*
 * Hosts a DWebView page for subclasses that supply the layout, the view and the URL to load.
 * onCreate sets the layout, registers a DsApi object with the page's JavaScript, posts the URL
 * load and installs the chrome, download and page clients. It also forwards orientation strings
 * from a sensor listener to the page's "onScreenChange" handler. Back presses go first to the
 * page's "onBackPressed" handler, with a one-second timer as a fallback; the two paths share
 * backJsHandled and the timer subscription. Activity results are passed on to DsApi.
 */
package net.telvonix.platform.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

import net.telvonix.platform.ui.image_chrome_client.ChoseWebChromeClient;
import net.telvonix.platform.ui.image_chrome_client.CommDownloadListener;
import net.telvonix.platform.ui.image_chrome_client.CommWebViewClient;
import net.telvonix.platform.view.dsbridge.DWebView;
import net.telvonix.platform.view.dsbridge.DsApi;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.device.SensorManagerUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class DWebViewActivity extends BaseActivity {

    private DWebView dWebView;
    private DsApi dsApi;
    /**
     * Set when the page's back reply is processed; the timer also checks it, so the page's reply
     * only acts if the flag is still false, and the timer only acts if no reply has set it.
     */
    private boolean backJsHandled;
    /**
     * The pending one-second back timer; it is cancelled on each new back press and in onDestroy.
     */
    private Subscription subscribe;

    protected abstract int getLayoutId();

    /**
     * May return null; then no bridge, URL or clients are set up, and screen and back events skip
     * the page.
     */
    protected abstract DWebView getDWebView();

    protected abstract String getLoadUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initDWebView();
        initScreenListener();
    }

    private void initDWebView() {
        dWebView = getDWebView();
        if (dWebView == null){
            return;
        }
        DWebView.setWebContentsDebuggingEnabled(false);//发布版本时要改为false,不然webView的安全性尚有疑问
        dsApi = new DsApi(this);
        dWebView.addJavascriptObject(dsApi, "");
        // Posting runs the load after initDWebView returns, so the chrome, download and page
        // clients set below are already installed.
        new Handler().post(() -> dWebView.loadUrl(getLoadUrl()));
        dWebView.setWebChromeClient(new ChoseWebChromeClient(this));
        dWebView.setDownloadListener(new CommDownloadListener(this));
        dWebView.setWebViewClient(new CommWebViewClient(this));
    }

    protected void initScreenListener() {
        SensorManagerUtil.addSensorManager(this, new SimpleListener<String>() {

            @Override
            public void done(String ori, Exception e) {
                if (dWebView != null) {
                    // The empty callback ignores whatever the page replies.
                    dWebView.callHandler("onScreenChange", new Object[]{ori}, s -> {
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        //H5监听好1s内没有返回消息就直接退出当前Activity，主要是避免H5的返回没有做处理直接返回给原生。
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        // Reset on every press so a reply from an earlier press cannot block this one.
        backJsHandled = false;
        if (dWebView != null) {
            dWebView.callHandler("onBackPressed", new Object[]{}, s -> {
                runOnUiThread(() -> {
                    //这里其实无法保证接受的顺序，既无法判断原生的超时和js的返回哪个先返回，需要js这边定时器加来保证
                    if (!backJsHandled) {
                        backJsHandled = true;
                        // A reply containing "success" means the page handled back itself and the
                        // activity stays; any other reply runs the default back behaviour.
                        if (!s.contains("success")) {
                            super.onBackPressed();
                        }
                    }
                });
            });
        }
        // The timer fires on the main thread; with no page reply within one second, and the
        // activity not already finishing, the default back behaviour runs.
        subscribe = Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (!backJsHandled && !isFinishing()) {
                super.onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (dsApi != null) {
            // Forwarded so DsApi can receive the results of activities it started.
            dsApi.onActivityResult(requestCode, resultCode, data);
        }
    }
}
