/*
 * Runs the two login flows as RxJava chains. Password login fetches a salt, derives credentials
 * into a BaseInfo kept in LoginUserRepository, and exchanges a JWT built from it for a LoginResp.
 * It then stores the session secret, the online user and the response, runs a modification check,
 * and saves the login to Session. SMS-code login swaps the salt step for a code check that yields
 * the JWT. Later steps read the BaseInfo that earlier steps wrote back to the shared repository,
 * so the steps must run in this order, and each outcome is routed to a caller-supplied callback
 * chosen by exception type.
 */
package net.telvonix.login.repo.usecase;

import java.io.IOException;

import net.telvonix.login.R;
import net.telvonix.login.bean.LoginFailDialogException;
import net.telvonix.login.bean.LoginFailException;
import net.telvonix.login.repo.repos.LoginRepositroy;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.repos.LoginUserRepository;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.safe.BaseInfo;
import net.telvonix.provider.tools.safe.SafeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Action2;

public class LoginUseCase {

    private LoginRepositroy loginRepositroy;
    private LoginUserRepository loginUserRepository;

    /**
     * Resolves the login repository by class through RepoManager, casting the result, and reads
     * the shared user repository field directly; both must be set before login or codeLogin run.
     */
    public LoginUseCase(RepoManager repoManager) {
        this.loginRepositroy = (LoginRepositroy) repoManager.getRepo(LoginRepositroy.class);
        loginUserRepository = repoManager.loginUserRepository;
    }

    /**
     * 账号密码登录
     *
     * @param loginName
     * @param password
     */
    public void login(String loginName, String password, String langId, Action1<String> toastTip,
                      Action1<String> successListener, Action1<String> netErrorListener,
                      Action1<String> failListener, Action2<String, String> dialogTip) {
        // The salt request uses the name upper-cased and then trimmed, so " ab12 " becomes "AB12",
        // while the credential step and the saved temp info get loginName exactly as passed.
        loginRepositroy.getSalt(loginName.toUpperCase().trim())
                .map(it -> {
                    BaseInfo baseInfo = new BaseInfo();
                    // Combines the name, password, returned salt value, user id and iteration
                    // count into a fresh BaseInfo; it must be stored because the next step reads
                    // it back from the repository, not from this lambda.
                    SafeUtils.setSaltAndPass(baseInfo, loginName, it.getValue(), it.getUserId(), password, it.getIter());
                    loginUserRepository.setBaseInfo(baseInfo);
                    return true;
                })
                .flatMap(it -> {
                    // Builds the JWT from the stored BaseInfo; the last argument "0" here differs
                    // from the "1" that codeLogin passes to the same call.
                    String jwt = SafeUtils.getJwt(loginUserRepository.getBaseInfo());
                    return loginRepositroy.pwdLoginNative(jwt, "", langId, "0");
                })
                .map(loginResp -> {
                    // Expects the response to carry a jwt with session info; an exception thrown
                    // inside this map reaches the error handler and falls into the generic
                    // login_fail branch.
                    LoginResp.JwtBean.SessionInfoBean sessionInfo = loginResp.getJwt().getSessionInfo();
                    BaseInfo baseInfo = loginUserRepository.getBaseInfo();
                    // Adds the server key and the session identifiers to the BaseInfo written in
                    // the salt step, then saves it back together with the converted online user
                    // and the raw response.
                    SafeUtils.setNewHmacSecret(baseInfo, loginResp.getJwt().getKey(), sessionInfo.getSessionId(), sessionInfo.getUsrId(), sessionInfo.getOrgNo());
                    loginUserRepository.setBaseInfo(baseInfo);
                    loginUserRepository.setOnlineUser(sessionInfo.conver());
                    loginUserRepository.setLoginResp(loginResp);
                    return true;
                })
                .flatMap(it -> loginRepositroy.checkmodify(toastTip))
                .map(it -> {
                    Session.saveLoginTempInfo(loginName, password);
                    Session.saveLoginState(true);
                    return true;
                })
                .subscribe(it -> successListener.call(null),  throwable -> {
                    if (throwable instanceof IOException) {
                        netErrorListener.call(Utils.getString(R.string.request_failed));
                    } else if (throwable instanceof LoginFailException) {
                        failListener.call(throwable.getMessage());
                    } else if (throwable instanceof LoginFailDialogException) {
                        // This branch needs the exception to have a non-null cause, whose message
                        // becomes the dialog's second string.
                        dialogTip.call(throwable.getMessage(), throwable.getCause().getMessage());
                    } else {
                        failListener.call(Utils.getString(R.string.login_fail));
                    }
                });
    }


    /**
     * 手机验证码登录
     *
     * @param phoneNum
     * @param code
     */
    public void codeLogin(String phoneNum, String code, String langId, Action1<String> toastTip,
                          Action1<String> successListener, Action1<String> netErrorListener,
                          Action1<String> failListener, Action2<String, String> dialogTip) {

        // Checks the phone number and code with type "smsLogin"; the returned string is read as
        // JSON holding a "jwt" field.
        loginRepositroy.check(phoneNum, code, "smsLogin")
                .map(it -> {
                    // Invalid JSON yields an empty JWT, and a missing field gives optString's
                    // empty default, so the chain still calls pwdLoginNative instead of failing at
                    // this step.
                    try {
                        return new JSONObject(it).optString("jwt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return "";
                    }
                })
                .flatMap(
                        jwt -> {
                            return loginRepositroy.pwdLoginNative(jwt, "", langId, "1");
                        })
                .map(loginResp -> {
                    LoginResp.JwtBean.SessionInfoBean sessionInfo = loginResp.getJwt().getSessionInfo();
                    // Unlike login, no BaseInfo is built here; the one already held by the
                    // repository is read and given the session secret through setSafeSkHmacSecret.
                    BaseInfo baseInfo = loginUserRepository.getBaseInfo();
                    SafeUtils.setSafeSkHmacSecret(baseInfo, loginResp.getJwt().getKey(), sessionInfo.getSessionId(), sessionInfo.getUsrId(), sessionInfo.getOrgNo());
                    loginUserRepository.setBaseInfo(baseInfo);
                    loginUserRepository.setOnlineUser(sessionInfo.conver());
                    loginUserRepository.setLoginResp(loginResp);
                    return true;
                })
                .map(it -> {
                    // Saves only the phone number, not the code, before marking the session logged
                    // in.
                    Session.saveLoginPhone(phoneNum);
                    Session.saveLoginState(true);
                    return true;
                })
                .subscribe(it -> successListener.call(null), throwable -> {
                    if (throwable instanceof IOException) {
                        netErrorListener.call(Utils.getString(R.string.request_failed));
                    } else if (throwable instanceof LoginFailException) {
                        failListener.call(throwable.getMessage());
                    } else if (throwable instanceof LoginFailDialogException) {
                        dialogTip.call(throwable.getMessage(), throwable.getCause().getMessage());
                    } else {
                        failListener.call(Utils.getString(R.string.login_fail));
                    }
                });
    }

}
