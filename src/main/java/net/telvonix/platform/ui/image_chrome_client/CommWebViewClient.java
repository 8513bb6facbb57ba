/*
 * Routes URL loads in a web view. tel links go through a phone-permission check, and mailto links,
 * smsto links and schemes listed in a bundled JSON config go to other apps through IntentUtils;
 * all other URLs load normally. A bundled error page replaces the page when a main-frame request
 * fails with code -8, or when a page has not reached full progress 30 seconds after it started.
 * onPageStarted and onPageFinished share the timer field, so at most one watchdog runs at a time.
 */
package net.telvonix.platform.ui.image_chrome_client;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.utils.JsonUtil;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.tools.IntentUtils;
import net.telvonix.provider.tools.Session;

/**
 * Description : 通用Web WebViewClient
 */
public class CommWebViewClient extends WebViewClient {

    private FragmentActivity fragmentActivity;
    private CountDownTimer timer = null;
    private List<String> whiteSchemes = null;

    {
        // The instance initializer runs before the constructor body and parses the
        // scheme_config.json asset as a list of strings; a null result skips the whitelist check.
        whiteSchemes = LKJSON.parseArray(JsonUtil.getJson(Session.getContext(), "scheme_config.json"), String.class);
    }

    public CommWebViewClient(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Returns true before the permission is granted, so the web view never loads the tel: URL
        // itself; the intent opens only in requestSuccess.
        if (url.startsWith("tel:")) {
            LKPermission.checkPermission(fragmentActivity, new SimpleOnRequestCallback() {
                @Override
                public void requestSuccess() {
                    IntentUtils.navigateView(fragmentActivity, url);
                }
            }, Manifest.permission_group.PHONE);
            return true;
        } else if (matchesScheme(url, "mailto")) {
            return IntentUtils.navigateMail(fragmentActivity, url);
        } else if (matchesScheme(url, "smsto")) {
            return IntentUtils.navigateSms(fragmentActivity, url);
        } else if (whiteSchemes != null) {
            // The first matching whitelist entry hands the URL to another app; if none matches,
            // control falls through to the default handling.
            for (String str : whiteSchemes) {
                if (matchesScheme(url, str)) {
                    return IntentUtils.navigateView(fragmentActivity, url);
                }
            }
        }

        return super.shouldOverrideUrlLoading(webview, url);
    }

    private static boolean matchesScheme(String url, String entry) {
        if (url == null || entry == null || entry.isEmpty()) {
            return false;
        }
        if (entry.indexOf(':') >= 0) {
            return url.regionMatches(true, 0, entry, 0, entry.length());
        }
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && scheme.equalsIgnoreCase(entry);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);

        // -8: 连接超时
        if (webResourceError.getErrorCode() == -8 && webResourceRequest.isForMainFrame()) {
            webView.loadUrl("file:///android_asset/error/error.html");
        }
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        if (timer != null) {
            timer.cancel();
        }
        // The watchdog runs 30000 ms with 1000 ms ticks that do nothing. If progress is still
        // below 100 at the end, loading stops and the error page is shown. Any earlier timer is
        // cancelled first.
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (webView.getProgress() < 100) {
                    webView.stopLoading();
                    webView.loadUrl("file:///android_asset/error/error.html");
                }
            }
        };
        timer.start();
        Log.d("abc", "onPageStarted");
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // Cancelling here stops a page that finished loading from being replaced by the error
        // page.
        if (timer != null) {
            timer.cancel();
        }
        Log.d("abc", "onPageFinished");
    }

    @Override
    public void onLoadResource(WebView webView, String s) {

        Log.d("abc", "onLoadResource s=" + s);

        super.onLoadResource(webView, s);
    }

}
