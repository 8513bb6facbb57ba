/*
 * Shows a web page from a URL extra under a native header whose title comes from the launch and
 * which can be hidden. The base activity uses getLayoutId, getDWebView and getLoadUrl, while
 * onCreate fills in the header after the base setup.
 */
package net.telvonix.platform.ui.work.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.telvonix.platform.R;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.ui.DWebViewActivity;
import net.telvonix.platform.view.dsbridge.DWebView;
import net.telvonix.widget.HeaderLayout;

public class CommWebViewActivity extends DWebViewActivity {
    private HeaderLayout headerLayout;
    private DWebView webView;

    /**
     * Keeps the header visible by default.
     */
    public static void jumpCommWebViewActivity(Context context, String title, String url) {
        jumpCommWebViewActivity(context, title, url, false);
    }


    public static void jumpCommWebViewActivity(Context context, String title, String url, boolean hideHeadView) {
        Intent intent = new Intent(context, CommWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("hideHeadView", hideHeadView);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_telvonix2;
    }

    @Override
    protected DWebView getDWebView() {
        webView = (DWebView) findViewById(R.id.webView);
        return webView;

    }

    @Override
    protected String getLoadUrl() {
        String url = getIntent().getStringExtra("url");
        return WebModel.loadUrl("", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the header is looked up only after the base setup.
        initView();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        String title = getIntent().getStringExtra("title");
        headerLayout.setTitle(title);
        headerLayout.setOnBackClickListener(v -> onBackPressed());
        // A missing extra counts as false, so the header shows unless the launcher asked to hide
        // it.
        boolean hideHeadView = getIntent().getBooleanExtra("hideHeadView", false);
        headerLayout.setVisibility(hideHeadView ? View.GONE : View.VISIBLE);
    }
}
