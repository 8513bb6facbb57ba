/*
 * Contract for the home banner and app secret, with reactive getters and synchronous savers, so a
 * local cache and a remote source can share it.
 */
package net.telvonix.platform.repo.sources;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.ui.entry.bean.AppSecret;
import net.telvonix.platform.ui.home.HomeBannerResp;

import rx.Observable;

public interface HomeDataSource extends DataClear{

    Observable<HomeBannerResp> getHomerBanner();
    void saveHomerBanner(HomeBannerResp homeBannerResp);

    Observable<AppSecret> getAppSecret();
    void saveAppSecret(AppSecret appSecret);
}
