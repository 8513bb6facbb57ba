/*
 * Implements the login repository by choosing between a local source and a remote source for each
 * operation. The logo flow uses both: the cached copy is emitted first, then a fresh remote copy
 * is emitted and written back to the cache. The name and password pair comes only from the local
 * source. Salt lookup, login, the password-modify check, the profile and the SMS send and check
 * calls all go to the remote source unchanged.
 */
package net.telvonix.login.repo.repos;

import java.util.List;

import net.telvonix.login.bean.GetSaltResp;
import net.telvonix.login.bean.LogoResp;
import net.telvonix.login.repo.sources.LoginDataSouce;
import net.telvonix.login.repo.sources.LoginLocalDataSouce;
import net.telvonix.login.repo.sources.LoginRemoteDataSouce;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;

import rx.Observable;
import rx.functions.Action1;

/**
 * The data sources are fixed at construction, and every method reads them without further setup.
 */
public class DefaultLoginRepositroy implements LoginRepositroy {

    private LoginDataSouce localDataSource;
    private LoginDataSouce remoteDataSource;

    /**
     * Wires the concrete session-backed local source and the HTTP remote source; the two-argument
     * constructor lets callers supply other sources.
     */
    public DefaultLoginRepositroy() {
        this(new LoginLocalDataSouce(),new LoginRemoteDataSouce());
    }

    public DefaultLoginRepositroy(LoginDataSouce localDataSource,LoginDataSouce remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }

    @Override
    public Observable<LogoResp> getLogo() {
        // The remote request is only started inside the local subscription callback, so it runs
        // after the cached logo has been delivered. A subscriber can therefore see two emissions:
        // the cached logo, which may be null when nothing is stored yet, and then the server logo.
        // The server logo is saved locally after it has been passed on.
        return Observable.create(subscriber-> localDataSource.getLogo().subscribe(resp -> {
            subscriber.onNext(resp);
            remoteDataSource.getLogo().subscribe(resp1 -> {
                subscriber.onNext(resp1);
                localDataSource.saveLogo(resp1);
            });
        }));
    }

    @Override
    public List<String> getNamePass() {
        return localDataSource.getNamePass();
    }

    @Override
    public Observable<GetSaltResp> getSalt(String name) {
        return remoteDataSource.getSalt(name);
    }

    @Override
    public Observable<LoginResp> pwdLoginNative(String jwt, String orgNo,
                                                     String langId, String loginType) {
        return remoteDataSource.pwdLoginNative(jwt, orgNo, langId, loginType);
    }

    @Override
    public Observable<Boolean> checkmodify(Action1<String> toastTip) {
        return remoteDataSource.checkmodify(toastTip);
    }

    @Override
    public Observable<LoginUser> getInfo(int orgCount) {
        return remoteDataSource.getInfo(orgCount);
    }

    @Override
    public Observable<String> send(String phone) {
        return remoteDataSource.send(phone);
    }

    @Override
    public Observable<String> check(String phone, String code, String verifyType) {
        return remoteDataSource.check(phone, code, verifyType);
    }

    @Override
    public void clear() {
    }

    @Override
    public String getScope() {
        // Returns the fixed scope string "install" required by DataScope.
        return "install";
    }

}
