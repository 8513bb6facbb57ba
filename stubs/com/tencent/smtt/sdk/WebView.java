// Stand-in for Tencent X5 / TBS (com.tencent.smtt.sdk.WebView): the X5 core is downloaded at run time by the
// real SDK; this one is the system android.webkit.WebView, with the X5 client types adapted onto it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only these five callbacks reach the X5 client here, and the error wrapper carries only the
     * error code. Other system callbacks, such as shouldInterceptRequest or onReceivedSslError,
     * keep the system WebView's default handling, while the real X5 WebView passes them to its
     * client as well.
     */
    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request,
                                        final android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, new com.tencent.smtt.export.external.interfaces.WebResourceRequest() {
                            @Override
                            public Uri getUrl() {
                                return request.getUrl();
                            }

                            @Override
                            public boolean isForMainFrame() {
                                return request.isForMainFrame();
                            }
                        },
                        new com.tencent.smtt.export.external.interfaces.WebResourceError() {
                            @Override
                            public int getErrorCode() {
                                return error.getErrorCode();
                            }
                        });
            }
        });
    }

    /**
     * Only custom views and the file chooser are forwarded, so the X5 client's progress, title and
     * JavaScript dialog callbacks are never called here, and FileChooserParams carries only the
     * accept types.
     */
    public void setWebChromeClient(final WebChromeClient client) {
        super.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                client.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> callback,
                                             final FileChooserParams params) {
                return client.onShowFileChooser(WebView.this, callback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                    @Override
                    public String[] getAcceptTypes() {
                        return params.getAcceptTypes();
                    }
                });
            }
        });
    }

    public void setDownloadListener(final DownloadListener listener) {
        super.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }
}
