/*
 * Synchronous get and set contract for the online user, base info and login response; setters
 * report success as a Boolean, and clearing comes from DataClear.
 */
package net.telvonix.platform.repo.sources;

import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.safe.BaseInfo;

public interface LoginUserDataSource extends DataClear{

    Boolean setOnlineUser(LoginUser onlineUser);
    LoginUser getOnlineUser();

    Boolean setBaseInfo(BaseInfo baseInfo);
    BaseInfo getBaseInfo();

    Boolean setLoginResp(LoginResp loginResp);
    LoginResp getLoginResp();
}
