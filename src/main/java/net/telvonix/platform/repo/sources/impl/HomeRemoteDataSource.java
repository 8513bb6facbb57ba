/*
 * Reads the home banner and app secret from the network; save and clear do nothing because nothing
 * is held locally. Both getters turn any failure into an empty stream rather than an error.
 */
package net.telvonix.platform.repo.sources.impl;

import net.telvonix.http.ApiProxy;
import net.telvonix.platform.repo.sources.HomeDataSource;
import net.telvonix.platform.ui.entry.bean.AppSecret;
import net.telvonix.platform.ui.home.HomeApi;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.network.AppStoreUtil;

import rx.Observable;
import rx.schedulers.Schedulers;

public class HomeRemoteDataSource implements HomeDataSource {

    @Override
    public void saveHomerBanner(HomeBannerResp homeBannerResp) {

    }

    @Override
    public Observable<HomeBannerResp> getHomerBanner() {
        // Requests banners for the session's user id, org number and app id; observeOn moves
        // downstream work to the io scheduler.
        return ApiProxy.newProxyInstance(HomeApi.class).homeBanners(
                Session.getUserId(),
                Session.getOrgNo(),
                ApkUtils.getAppId())
                .convert(HomeBannerResp.class)
                .asObservable()
                .observeOn(Schedulers.io())
                .onErrorReturn(throwable -> null)
                .filter(resp -> resp != null);
    }

    @Override
    public void saveAppSecret(AppSecret appSecret) {

    }

    @Override
    public Observable<AppSecret> getAppSecret() {
        // Asks AppStoreUtil first and, if that errors, falls back to HomeApi. If the fallback also
        // fails, the error becomes null and the filter drops it, so subscribers see no value.
        return AppStoreUtil
                .getAppSecret()
                .convert(AppSecret.class)
                .asObservable()
                .onErrorResumeNext(throwable -> ApiProxy.newProxyInstance(HomeApi.class).getAppSecret().convert(AppSecret.class).asObservable())
                .observeOn(Schedulers.io())
                .onErrorReturn(throwable -> null)
                .filter(secret -> secret != null);
    }

    @Override
    public void clear() {

    }
}
