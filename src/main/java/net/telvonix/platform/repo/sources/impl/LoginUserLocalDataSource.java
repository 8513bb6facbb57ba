/*
 * Passes the online user, base info and login response straight through to Session, which holds
 * them. Each setter returns true unconditionally, and clear leaves Session untouched.
 */
package net.telvonix.platform.repo.sources.impl;

import net.telvonix.platform.repo.sources.LoginUserDataSource;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.safe.BaseInfo;

public class LoginUserLocalDataSource implements LoginUserDataSource {

    @Override
    public Boolean setOnlineUser(LoginUser onlineUser) {
        Session.setOnlineUser(onlineUser);
        // The result is always true, so it reports no storage outcome.
        return true;
    }

    @Override
    public LoginUser getOnlineUser() {
        return Session.getOnlineUser();
    }

    @Override
    public Boolean setBaseInfo(BaseInfo baseInfo) {
        Session.setBaseInfo(baseInfo);
        return true;
    }

    @Override
    public BaseInfo getBaseInfo() {
        return Session.getBaseInfo();
    }

    @Override
    public Boolean setLoginResp(LoginResp loginResp) {
        Session.setLoginResp(loginResp);
        return true;
    }

    @Override
    public LoginResp getLoginResp() {
        return Session.getLoginResp();
    }

    /**
     * Nothing is removed here; login state stays in Session.
     */
    @Override
    public void clear() {

    }
}
