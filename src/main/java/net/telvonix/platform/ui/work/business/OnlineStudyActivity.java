/*
 * Shows an online study page in the full-screen web screen, built from a model passed at launch.
 */
package net.telvonix.platform.ui.work.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.telvonix.platform.R;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.view.dsbridge.DWebView;

public class OnlineStudyActivity extends SpecailWebViewActivity {
    private WebModel mWebModel;

    public static void goOnlineStudyActivity(Context context, WebModel webModel) {
        Intent intent = new Intent(context, OnlineStudyActivity.class);
        intent.putExtra("webModel", webModel);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate: the base onCreate calls initDWebView, which calls
        // getLoadUrl, and that reads this model, so setting it later would fail with a null model.
        mWebModel = (WebModel) getIntent().getSerializableExtra("webModel");
        super.onCreate(savedInstanceState);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_ionic_module;
    }

    @Override
    protected DWebView getDWebView() {
        // The view must be in activity_ionic_module, which the base inflates before asking for it.
        return findViewById(R.id.dWebView);
    }

    @Override
    protected String getLoadUrl() {
        return WebModel.loadUrl(mWebModel.getType(),mWebModel.getUrl());
    }
}
