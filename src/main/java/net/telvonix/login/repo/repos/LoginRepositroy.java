/*
 * Declares the login operations that callers use: logo, stored credentials, salt lookup, password
 * login, the password-modify check, the user profile, and SMS code send and check. It extends
 * DataClear and DataScope, so every implementation must also provide clearing and a scope string.
 */
package net.telvonix.login.repo.repos;

import java.util.List;

import net.telvonix.login.bean.GetSaltResp;
import net.telvonix.login.bean.LogoResp;
import net.telvonix.platform.repo.interval.DataClear;
import net.telvonix.platform.repo.interval.DataScope;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;

import rx.Observable;
import rx.functions.Action1;

public interface LoginRepositroy extends DataClear,DataScope {
    Observable<LogoResp> getLogo();
    List<String> getNamePass();
    Observable<GetSaltResp> getSalt(String name);

    Observable<LoginResp> pwdLoginNative(String jwt, String orgNo,
                                  String langId, String loginType);

    /**
     * The callback receives a message that should be shown to the user when no blocking dialog is
     * raised.
     */
    Observable<Boolean> checkmodify(Action1<String> toastTip);

    Observable<LoginUser> getInfo(int orgCount);
    Observable<String> send(String phone);
    Observable<String> check(String phone, String code, String verifyType);
}
