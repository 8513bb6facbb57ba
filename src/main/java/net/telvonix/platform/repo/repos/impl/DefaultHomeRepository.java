/*
 * Serves the home banner and the app secret by combining a local and a remote data source, both of
 * which the second constructor can replace. Each getter wraps its reads in Observable.create. The
 * local value is emitted or checked first, the remote source is asked only when needed, and a
 * fresh remote result is written back to the local source. clear empties only the local source.
 */
package net.telvonix.platform.repo.repos.impl;

import net.telvonix.platform.R;
import net.telvonix.platform.repo.repos.HomeRepository;
import net.telvonix.platform.repo.sources.HomeDataSource;
import net.telvonix.platform.repo.sources.impl.HomeLocalDataSource;
import net.telvonix.platform.repo.sources.impl.HomeRemoteDataSource;
import net.telvonix.platform.ui.entry.bean.AppSecret;
import net.telvonix.platform.ui.home.HomeBannerResp;

import rx.Observable;

/**
 * 主页面仓库
 */

public class DefaultHomeRepository implements HomeRepository {

    private HomeDataSource localHomeDataSource;
    private HomeDataSource remoteHomeDataSource;

    public DefaultHomeRepository() {
        this(new HomeLocalDataSource(), new HomeRemoteDataSource());
    }

    public DefaultHomeRepository(HomeDataSource localData, HomeDataSource remoteData) {
        this.localHomeDataSource = localData;
        this.remoteHomeDataSource = remoteData;
    }

    @Override
    public Observable<HomeBannerResp> getHomerBanner(boolean force) {
        // The cached banner is emitted first, with an empty HomeBannerResp used when it is null.
        // The remote fetch then runs only when force is true or nothing was cached, and its result
        // is saved locally and emitted as a second value.
        return Observable.<HomeBannerResp>create(subscriber -> {
            localHomeDataSource.getHomerBanner().map(resp -> {
                subscriber.onNext(resp == null ? new HomeBannerResp() : resp);
                return resp;
            }).filter(resp -> force || (resp == null)).flatMap(resp -> remoteHomeDataSource.getHomerBanner()).subscribe(resp -> {
                localHomeDataSource.saveHomerBanner(resp);
                subscriber.onNext(resp);
            }, subscriber::onError);
        }).map(resp -> {
            // Each emitted response, whether cached or remote, gets one default banner built from
            // the bundled drawable when its banner list is empty.
            if (resp.getBanners().size() == 0) {
                resp.getBanners().add(new HomeBannerResp.BannersBean("", R.drawable.default_banner, ""));
            }
            return resp;
        });
    }

    @Override
    public Observable<AppSecret> getAppSecret(boolean forceRefresh) {
        return Observable.create(subscriber -> localHomeDataSource.getAppSecret().subscribe(tmpSecret -> {
            // A cached secret is emitted as is unless forceRefresh is set. When it is set, or when
            // nothing is cached, the remote secret is fetched and emitted instead.
            if (tmpSecret != null && !forceRefresh) {
                subscriber.onNext(tmpSecret);
            } else {
                remoteHomeDataSource.getAppSecret().subscribe(resp -> {
                    // The cache is overwritten only by a newer timeStamp. For example, with cached
                    // 100 and remote 90, the remote secret is still emitted but 100 stays stored.
                    if (tmpSecret == null || resp.timeStamp > tmpSecret.timeStamp) {
                        localHomeDataSource.saveAppSecret(resp);
                    }
                    subscriber.onNext(resp);
                }, subscriber::onError);
            }
        }));
    }

    @Override
    public void clear() {
        localHomeDataSource.clear();
    }


    @Override
    public String getScope() {
        return "server";
    }
}
