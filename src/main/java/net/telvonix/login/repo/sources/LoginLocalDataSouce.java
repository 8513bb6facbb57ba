/*
 * Backs login data with the Session store. It saves, reads and removes the logo under the key
 * LogoResp's simple class name, and it reads the last typed user name and password. The network
 * operations return null because DefaultLoginRepositroy sends those calls to the remote source.
 */
package net.telvonix.login.repo.sources;

import java.util.Arrays;
import java.util.List;

import net.telvonix.login.bean.GetSaltResp;
import net.telvonix.login.bean.LogoResp;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.Session;

import rx.Observable;
import rx.functions.Action1;

public class LoginLocalDataSouce implements LoginDataSouce {
    @Override
    public void saveLogo(LogoResp logoResp) {
        Session.saveObject(LogoResp.class.getSimpleName(), logoResp);
    }

    @Override
    public Observable<LogoResp> getLogo() {
        // Wraps whatever Session holds under that key, including null when nothing has been saved,
        // in a single-item Observable.
        return Observable.just((LogoResp) Session.getObject(LogoResp.class.getSimpleName()));
    }

    @Override
    public List<String> getNamePass() {
        // Returns a two-item list in which index 0 is the user name and index 1 is the password,
        // in that order.
        return Arrays.asList(Session.getInputUser(), Session.getInputPwd());
    }

    @Override
    public Observable<GetSaltResp> getSalt(String name) {
        // Like the methods below it, this returns null rather than an Observable, so callers must
        // not subscribe to it directly.
        return null;
    }

    @Override
    public Observable<LoginResp> pwdLoginNative(String jwt, String orgNo, String langId, String loginType) {
        return null;
    }

    @Override
    public Observable<Boolean> checkmodify(Action1<String> toastTip) {
        return null;
    }

    @Override
    public Observable<LoginUser> getInfo(int orgCount) {
        return null;
    }

    @Override
    public Observable<String> send(String phone) {
        return null;
    }

    @Override
    public Observable<String> check(String phone, String code, String verifyType) {
        return null;
    }

    @Override
    public void clear() {
        // Uses the same key as saveLogo, so the next getLogo emits null until a new logo is saved.
        Session.removeObject(LogoResp.class.getSimpleName());
    }
}
