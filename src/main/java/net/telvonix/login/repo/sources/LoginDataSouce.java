/*
 * Declares the operations one login data source must offer, so that the repository can swap local
 * and remote implementations. It adds saveLogo on top of the repository methods so that fetched
 * logos can be cached. It extends DataClear but not DataScope.
 */
package net.telvonix.login.repo.sources;

import java.util.List;

import net.telvonix.login.bean.GetSaltResp;
import net.telvonix.login.bean.LogoResp;
import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;

import rx.Observable;
import rx.functions.Action1;

public interface LoginDataSouce extends DataClear {

    /**
     * The repository calls this on the local source after a remote fetch to persist the newest
     * logo.
     */
    void saveLogo(LogoResp logoResp);
    Observable<LogoResp> getLogo();
    List<String> getNamePass();

    Observable<GetSaltResp> getSalt(String name);

    Observable<LoginResp> pwdLoginNative(String jwt, String orgNo,
                                          String langId, String loginType);

    Observable<Boolean> checkmodify(Action1<String> toastTip);

    Observable<LoginUser> getInfo(int orgCount);

    Observable<String> send(String phone);

    Observable<String> check(String phone, String code, String verifyType);
}
