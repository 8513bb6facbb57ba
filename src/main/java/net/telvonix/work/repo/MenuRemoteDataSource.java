/*
 * Fetches the menu and the marks through a LoginApi proxy created on each call, converting the
 * reply to MenuResp or String. Results are delivered on the IO scheduler, so the repository's
 * parsing runs there too. A failed request is turned into null and then filtered out, so callers
 * see a stream that completes without a value rather than an error.
 */
package net.telvonix.work.repo;

import net.telvonix.http.ApiProxy;
import net.telvonix.platform.ui.entry.LoginApi;
import net.telvonix.work.anchors.MenuResp;

import rx.Observable;
import rx.schedulers.Schedulers;

public class MenuRemoteDataSource implements MenuDataSource {

    @Override
    public Observable<MenuResp> menuList(String appId,String userId) {
        return ApiProxy.newProxyInstance(LoginApi.class)
                .menuList(appId,userId)
                .convert(MenuResp.class)
                .asObservable()
                .observeOn(Schedulers.io())
                .onErrorReturn(throwable -> null)
                .filter(resp->resp!=null)
                ;
    }

    @Override
    public Observable<String> marks(String pgmIds) {
        return ApiProxy.newProxyInstance(LoginApi.class)
                .marks(pgmIds)
                .convert(String.class)
                .asObservable()
                .observeOn(Schedulers.io())
                .onErrorReturn(throwable -> null)
                .filter(model->model!=null)
                ;

    }

    @Override
    public void clear() {
    }
}
