/*
 * Repository contract for the signed-in session: the online LoginUser (read directly or as an
 * Observable), BaseInfo and LoginResp, each with a setter returning a Boolean. As a DataScope and
 * DataClear, RepoManager clears it when its scope matches an event.
 */
package net.telvonix.platform.repo.repos;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.safe.BaseInfo;

import rx.Observable;

/**
 * LoginUserRepository
 */
public interface LoginUserRepository extends DataClear, DataScope {
    LoginUser getOnlineUser();

    Observable<LoginUser> getOnlineUserAsync();

    Boolean setOnlineUser(LoginUser loginUser);

    BaseInfo getBaseInfo();

    Boolean setBaseInfo(BaseInfo loginUser);

    LoginResp getLoginResp();

    Boolean setLoginResp(LoginResp loginUser);
}
