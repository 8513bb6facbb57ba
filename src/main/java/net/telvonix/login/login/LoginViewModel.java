/*
 * Backs the login screen: it holds the server list and the chosen server, fetches logo settings
 * and runs password and SMS-code logins. Results reach the screen through LiveData fields it
 * observes. init must run first to load the servers and the in-use server name; serverNames is
 * derived from the server list, and getLogo refetches whenever the in-use server changes. Each
 * login call sets showProgress, then the use case callbacks clear it and post a tip, a dialog or
 * the goMain signal.
 */
package net.telvonix.login.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.login.bean.DialogTipBean;
import net.telvonix.login.bean.LogoResp;
import net.telvonix.login.repo.repos.LoginRepositroy;
import net.telvonix.login.repo.usecase.LoginUseCase;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.repos.IpRepository;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.device.LocaleUtils;
import net.telvonix.provider.tools.webservice.WebServer;

public class LoginViewModel extends ViewModel {

    /**
     * Holds the full WebServer objects; the screen sees only their names through serverNames, and
     * a position in that list maps to the same position here.
     */
    private MutableLiveData<List<WebServer>> webServers = new MutableLiveData<>();
    private MutableLiveData<String> inUseServer = new MutableLiveData<>();
    private MutableLiveData<List<String>> namePass = new MutableLiveData<>();
    public MutableLiveData<Boolean> showProgress = new MutableLiveData<>();
    public MutableLiveData<DialogTipBean> showDialog = new MutableLiveData<>();
    public MutableLiveData<String> showTip = new MutableLiveData<>();
    public MutableLiveData<Boolean> goMain = new MutableLiveData<>();

    /**
     * Rebuilt each time webServers changes and kept in the same order, so an index picked from the
     * names can be passed to saveInUseServer.
     */
    public LiveData<List<String>> serverNames = Transformations.map(webServers, input -> {
        List<String> serverNames = new ArrayList<>();
        for (WebServer webServer : input) {
            serverNames.add(webServer.serverName);
        }
        return serverNames;
    });

    private LoginRepositroy loginRepositroy;
    private IpRepository ipRepository;
    private LoginUseCase loginUseCase;

    public LoginViewModel(RepoManager repoManager) {

        loginRepositroy = repoManager.getRepo(LoginRepositroy.class);
        ipRepository = repoManager.getRepo(IpRepository.class);
        loginUseCase = new LoginUseCase(repoManager);
    }

    public void init() {
        webServers.setValue(ipRepository.getAllServers());
        // Setting inUseServer also starts a logo request for any active observer of getLogo.
        inUseServer.setValue(ipRepository.getInUseServer().serverName);
    }

    public LiveData<List<String>> serverNames() {
        return serverNames;
    }

    public LiveData<String> inUseServer() {
        return inUseServer;
    }

    public LiveData<List<String>> initNamePass() {
        return namePass;
    }

    /**
     * pos must be a valid index into the list loaded by init; the name is persisted first and then
     * published, which retriggers getLogo.
     */
    public void saveInUseServer(int pos) {
        ipRepository.saveInUseServerName(webServers.getValue().get(pos).serverName);
        inUseServer.setValue(webServers.getValue().get(pos).serverName);
    }

    public LiveData<LogoResp> getLogo() {
        // Each emitted server name starts a new request and a new LiveData. The name itself is not
        // passed to getLogo; the change only triggers the fetch. Calling getLogo again builds
        // another chain with its own requests.
        LiveData<LogoResp> logoResp = Transformations.switchMap(inUseServer, serverName -> {
            MutableLiveData<LogoResp> liveData = new MutableLiveData<>();
            loginRepositroy.getLogo()
                    .subscribe(new SimpleSubscriber<LogoResp>() {
                        @Override
                        public void onNext(LogoResp logoResp) {
                            super.onNext(logoResp);
                            // The remember, safe and sim values are stored in Session only for a
                            // non-null response, but the response is posted either way, even when
                            // null.
                            if (logoResp!=null) {
                                Session.saveRememberFlag(logoResp.getLogsetFlg());
                                Session.saveSafeFlag(logoResp.isSafeFlg());
                                Session.saveSafeSk(logoResp.getSim());
                            }
                            liveData.postValue(logoResp);
                        }
                    });
            return liveData;
        });
        return logoResp;
    }

    public void getSalt(final String username, final String password) {
        showProgress.postValue(true);
        // Of the five callbacks, the first posts a tip and leaves progress shown. The second hides
        // progress and signals goMain. The third and fourth hide progress and post a tip. The last
        // hides progress and wraps its two strings in a DialogTipBean.
        loginUseCase.login(username, password, LocaleUtils.getCurrLangId(Session.getContext()),

                s -> showTip.postValue(s),
                s -> {
                    showProgress.postValue(false);
                    goMain.postValue(true);
                },
                s -> {
                    showProgress.postValue(false);
                    showTip.postValue(s);
                },
                (String s) -> {
                    showProgress.postValue(false);
                    showTip.postValue(s);
                },
                (s, s1) -> {
                    showProgress.postValue(false);
                    showDialog.postValue(new DialogTipBean(s, s1));
                });
    }


    public void sendCode(String mobile, SimpleListener listener) {
        showProgress.postValue(true);
        loginRepositroy.send(mobile)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Progress is hidden on both outcomes; on error the exception message
                        // becomes the tip.
                        showProgress.postValue(false);
                        showTip.setValue(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        showProgress.postValue(false);
                        // listener is optional; on success it receives the response string and a
                        // null second argument.
                        if (listener != null) {
                            listener.done(s, null);
                        }
                    }
                });
    }

    public void checkCode(String mobile, String code) {

        showProgress.postValue(true);
        // Same callback handling as getSalt, but it uses codeLogin with the mobile number and code
        // instead of a username and password.
        loginUseCase.codeLogin(mobile, code, LocaleUtils.getCurrLangId(Session.getContext()),
                s -> showTip.postValue(s),
                s -> {
                    showProgress.postValue(false);
                    goMain.postValue(true);
                },
                s -> {
                    showProgress.postValue(false);
                    showTip.postValue(s);
                },
                (s) -> {
                    showProgress.postValue(false);
                    showTip.postValue(s);
                },
                (s, s1) -> {
                    showProgress.postValue(false);
                    showDialog.postValue(new DialogTipBean(s, s1));
                });
    }
}
