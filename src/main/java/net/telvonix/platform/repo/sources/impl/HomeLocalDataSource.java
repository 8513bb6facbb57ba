/*
 * Caches the home banner and app secret in Session storage, keyed by class simple name. The app
 * secret key also carries the current language id, so each language keeps its own copy and reads
 * only see the current one.
 */
package net.telvonix.platform.repo.sources.impl;

import net.telvonix.platform.repo.sources.HomeDataSource;
import net.telvonix.platform.ui.entry.bean.AppSecret;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.device.LocaleUtils;

import rx.Observable;

public class HomeLocalDataSource implements HomeDataSource {

    @Override
    public void saveHomerBanner(HomeBannerResp homeBannerResp) {
        Session.saveObject(HomeBannerResp.class.getSimpleName(), homeBannerResp);
    }

    @Override
    public Observable<HomeBannerResp> getHomerBanner() {
        // Emits whatever Session holds under the key, without a null check.
        return Observable.just((HomeBannerResp) Session.getObject(HomeBannerResp.class.getSimpleName()));
    }

    @Override
    public void saveAppSecret(AppSecret appSecret) {
        // The key is the class simple name, an underscore and the current language id;
        // getAppSecret and clear build it the same way.
        String key = AppSecret.class.getSimpleName() + "_" + LocaleUtils.getCurrLangId(Session.getContext());
        Session.saveObject(key, appSecret);
    }

    @Override
    public Observable<AppSecret> getAppSecret() {
        String key = AppSecret.class.getSimpleName() + "_" + LocaleUtils.getCurrLangId(Session.getContext());
        return Observable.just((AppSecret) Session.getObject(key));
    }

    @Override
    public void clear() {
        Session.removeObject(HomeBannerResp.class.getSimpleName());
        Session.removeObject(AppSecret.class.getSimpleName() + "_" + LocaleUtils.getCurrLangId(Session.getContext()));
    }
}
