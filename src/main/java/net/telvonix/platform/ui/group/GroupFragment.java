/*
 * Fragment that hosts one DWebView and loads the cockpit page into it. initViewAndEvents finds the
 * webview, binds a DsApi bridge object and installs the chrome and page clients. The visibility
 * callbacks then post ShowGroupEvent on the default EventBus, so subscribers learn when the page
 * is shown or hidden. On first visibility it also asks the home repository for the banner config
 * and loads that config's cockpit URL. Activity results are passed on to the DsApi instance
 * created during view setup.
 */
package net.telvonix.platform.ui.group;

import android.content.Intent;
import android.view.View;

import de.greenrobot.event.EventBus;

import net.telvonix.platform.R;
import net.telvonix.platform.bean.WebModel;
import net.telvonix.platform.ui.event.ShowGroupEvent;
import net.telvonix.platform.ui.home.DefaultHomeDataRepository;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.platform.ui.image_chrome_client.ChoseWebChromeClient;
import net.telvonix.platform.ui.image_chrome_client.CommWebViewClient;
import net.telvonix.platform.view.dsbridge.DWebView;
import net.telvonix.platform.view.dsbridge.DsApi;
import net.telvonix.provider.base.BaseLzFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GroupFragment extends BaseLzFragment {
    private DWebView dWebView;

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Posts the same webview instance as onUserVisible, so a subscriber can tell which page
        // was hidden.
        EventBus.getDefault().post(new ShowGroupEvent(false, dWebView));
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        EventBus.getDefault().post(new ShowGroupEvent(true, dWebView));
    }

    @Override
    protected void onUserFirstVisible() {
        EventBus.getDefault().post(new ShowGroupEvent(true, dWebView));
        // The result is moved to the main thread before loadUrl runs, because WebView methods must
        // be called on the UI thread.
        DefaultHomeDataRepository.getInstance().getHomerBanner(false).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<HomeBannerResp>() {
                    @Override
                    public void call(HomeBannerResp homeBannerResp) {
                        // WebModel.loadUrl takes an empty first argument and the config's
                        // cockpitUrl, and builds the address that is loaded.
                        dWebView.loadUrl(WebModel.loadUrl("", homeBannerResp.getCockpitUrl()));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request is only printed, and the webview is left without a
                        // page.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initViewAndEvents(View rootView) {
        dWebView = (DWebView) rootView.findViewById(R.id.dWebView);
        if (null != dWebView) {
            DWebView.setWebContentsDebuggingEnabled(false);
            dsApi = new DsApi(getActivity());
            // The bridge object is added under an empty namespace. The same DsApi is kept in a
            // field so onActivityResult can forward results to it.
            dWebView.addJavascriptObject(dsApi, "");
            dWebView.setWebChromeClient(new ChoseWebChromeClient(getActivity()));
            dWebView.setWebViewClient(new CommWebViewClient(getActivity()));
        }
    }

    private DsApi dsApi;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dsApi.onActivityResult(requestCode, resultCode, data);
    }
}
