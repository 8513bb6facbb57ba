/*
 * Repository contract for home-screen data returned as rx Observables, with each getter taking a
 * pull flag. As a DataScope and DataClear, RepoManager clears it when its scope matches an event.
 */
package net.telvonix.platform.repo.repos;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;
import net.telvonix.platform.ui.entry.bean.AppSecret;
import net.telvonix.platform.ui.home.HomeBannerResp;

import rx.Observable;

/**
 * HomeRepository
 */
public interface HomeRepository extends DataScope, DataClear {
    Observable<AppSecret> getAppSecret(boolean pull);

    Observable<HomeBannerResp> getHomerBanner(boolean pull);
}
