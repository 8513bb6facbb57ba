/*
 * Holds the signed-in user, the base info and the last login response by delegating every read and
 * write to one login-user data source, which is the local one by default. Getters and setters
 * return the data source's results unchanged. getOnlineUserAsync wraps the same synchronous read
 * in an Observable. clear empties the data source, and getScope reports "install".
 */
package net.telvonix.platform.repo.repos.impl;

import net.telvonix.platform.repo.repos.LoginUserRepository;
import net.telvonix.platform.repo.sources.LoginUserDataSource;
import net.telvonix.platform.repo.sources.impl.LoginUserLocalDataSource;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.safe.BaseInfo;

import rx.Observable;

/**
 * 当前用户信息仓库
 */

public class DefaultLoginUserRepository implements LoginUserRepository {

    private LoginUserDataSource localLoginUserDataSource;

    public DefaultLoginUserRepository() {
        this(new LoginUserLocalDataSource());
    }

    public DefaultLoginUserRepository(LoginUserDataSource localLoginUserDataSource) {
        this.localLoginUserDataSource = localLoginUserDataSource;
    }

    @Override
    public Observable<LoginUser> getOnlineUserAsync() {
        // The read runs when the Observable is subscribed, on the subscribing thread. It emits one
        // value and does not call onCompleted.
        return Observable.create(subscriber -> subscriber.onNext(localLoginUserDataSource.getOnlineUser()));
    }

    @Override
    public Boolean setOnlineUser(LoginUser loginUser) {
        // Returns whatever Boolean the data source reports for this write.
        return localLoginUserDataSource.setOnlineUser(loginUser);
    }

    @Override
    public LoginUser getOnlineUser() {
        return localLoginUserDataSource.getOnlineUser();
    }

    @Override
    public Boolean setBaseInfo(BaseInfo info) {
        return localLoginUserDataSource.setBaseInfo(info);
    }

    @Override
    public BaseInfo getBaseInfo() {
        return localLoginUserDataSource.getBaseInfo();
    }

    @Override
    public Boolean setLoginResp(LoginResp resp) {
        return localLoginUserDataSource.setLoginResp(resp);
    }

    @Override
    public LoginResp getLoginResp() {
        return localLoginUserDataSource.getLoginResp();
    }

    @Override
    public void clear() {
        // Empties the stored data in the data source; this repository keeps no copy of its own.
        localLoginUserDataSource.clear();
    }

    @Override
    public String getScope() {
        return "install";
    }
}
