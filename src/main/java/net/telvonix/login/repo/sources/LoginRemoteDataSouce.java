/*
 * Performs the network side of login. The salt request and the password login go through a
 * short-timeout client pointed at the URL from WebserviceUtil. Logo, modify check, profile and SMS
 * calls go through ApiProxy service proxies. Salt responses are decrypted, and login responses are
 * decompressed, before parsing. Any result flag that is false becomes a LoginFailException. The
 * SMS send and check calls encrypt a JSON body with an AES key taken from the session before
 * sending it. Each method builds a new Observable chain, and the request work is scheduled on the
 * io scheduler.
 */
package net.telvonix.login.repo.sources;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.telvonix.http.AHttpClient;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.login.bean.CheckPasswordResp;
import net.telvonix.login.bean.GetSaltResp;
import net.telvonix.login.bean.Info;
import net.telvonix.login.bean.LoginFailDialogException;
import net.telvonix.login.bean.LoginFailException;
import net.telvonix.login.bean.LogoResp;
import net.telvonix.platform.api.ContactApi;
import net.telvonix.platform.ui.entry.LoginApi;
import net.telvonix.platform.ui.home.HomeApi;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.provider.bean.LoginResp;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.safe.BaseEncrypt;
import net.telvonix.provider.tools.safe.BaseInfo;
import net.telvonix.provider.tools.safe.SafeUtils;
import net.telvonix.provider.vpn.IVpn;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginRemoteDataSouce implements LoginDataSouce {

    // client with short timeouts against the liems url
    private SimpleSubscription getSubscription() {
        // Each call derives a new client from the shared one with 3-second connect and read
        // timeouts, so the timeouts apply only to requests made through this subscription.
        OkHttpClient client = AHttpClient.getOkHttpClient().newBuilder()
                .connectTimeout(3L, TimeUnit.SECONDS)
                .readTimeout(3L, TimeUnit.SECONDS)
                .build();
        return new SimpleSubscription(client, WebserviceUtil.getLiemsUrl());
    }

    @Override
    public void saveLogo(LogoResp logoResp) {

    }

    @Override
    public Observable<LogoResp> getLogo() {
        // Any error becomes null and is then filtered out, so a failed fetch completes without
        // emitting and without an error. DefaultLoginRepositroy then keeps only the cached logo.
        return ApiProxy.newProxyInstance(HomeApi.class)
                .logo(ApkUtils.getAppId())
                .convert(LogoResp.class)
                .asObservable()
                .observeOn(Schedulers.io())
                .onErrorReturn(e -> null)
                .filter(resp -> resp != null);
    }

    @Override
    public List<String> getNamePass() {
        return null;
    }

    @Override
    public Observable<GetSaltResp> getSalt(String name) {
        // The current time in milliseconds and the user name are each encrypted with encParam. The
        // response then passes through the VPN transformer before it is decrypted.
        return getSubscription()
                .createApi(LoginApi.class)
                .getSaltNative(BaseEncrypt.encParam(String.valueOf(new Date().getTime())),
                        BaseEncrypt.encParam(name))
                .compose(IVpn.instance.vpnTransformer())
                .subscribeOn(Schedulers.io())
                .map(
                        body -> {
                            try {
                                String dec = BaseEncrypt.decParam(body.string());
                                GetSaltResp resp = LKJSON.parseObject(dec, GetSaltResp.class);
                                // A false result flag is thrown out of map, so subscribers get
                                // onError carrying the server message.
                                if (!resp.isResult()) {
                                    throw new LoginFailException(resp.getMessage());
                                }
                                return resp;
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failure to read the body is replaced by a generic "login fail"
                                // error, and the IOException is only printed.
                                throw new RuntimeException("login fail");
                            }
                        }
                );
    }

    @Override
    public Observable<LoginResp> pwdLoginNative(String jwt, String orgNo, String langId, String loginType) {
        return getSubscription()
                .createApi(LoginApi.class)
                .pwdLoginNative(jwt, orgNo, langId, loginType)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    try {
                        // This response is compressed rather than encrypted, so it is unzipped and
                        // not decrypted, and no VPN transformer is applied here.
                        String result = Utils.zipUncompress(body.string());
                        LoginResp resp = LKJSON.parseObject(result, LoginResp.class);
                        if (!resp.isResult()) {
                            throw new LoginFailException(resp.getMessage());
                        }
                        return resp;
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new RuntimeException("login fail");
                    }
                });
    }

    @Override
    public Observable<Boolean> checkmodify(Action1<String> toastTip) {
        return ApiProxy.newProxyInstance(LoginApi.class)
                .checkmodify()
                .convert(CheckPasswordResp.class)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .map(new Func1<CheckPasswordResp, Boolean>() {
                    @Override
                    public Boolean call(CheckPasswordResp checkResp) {
                        // The checks run in a fixed order: new user, then strength level, then
                        // expiry. The first one that matches throws LoginFailDialogException. The
                        // expiry case carries the expiry value as the cause message instead of
                        // "error". If none match, the message goes to toastTip. Every path that
                        // does not throw emits true, including the path where no change is needed.
                        if (checkResp.isNeedModifyPassword()) {
                            if (TextUtils.equals("true", checkResp.getChangePwdAsNewUser()))//新用户需要修改密码
                                throw new LoginFailDialogException(checkResp.getMessage(), new Throwable("error"));
                            else if (TextUtils.equals("true", checkResp.getChangePwdAsLevel()))//强度变更
                                throw new LoginFailDialogException(checkResp.getMessage(), new Throwable("error"));
                            else if (!TextUtils.isEmpty(checkResp.getChangePwdAsExpire()))//密码过期 变更
                                throw new LoginFailDialogException(checkResp.getMessage(), new Throwable(checkResp.getChangePwdAsExpire()));
                            else
                                toastTip.call(checkResp.getMessage());
                            return true;
                        }
                        return true;
                    }
                });
    }

    @Override
    public Observable<LoginUser> getInfo(int orgCount) {
        return ApiProxy.newProxyInstance(ContactApi.class)
                .getInfo()
                .convert(Info.class)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .map(info -> {
                    // A missing response or a missing employee detail is emitted as null and is
                    // not treated as an error, so subscribers must check for null.
                    if (info != null && info.getEmployeeDetail() != null) {
                        return info.conver(orgCount);
                    }
                    return null;
                });
    }

    @Override
    public Observable<String> send(String phone) {
        // Builds the plain body, for example {"phone":"<phone>","verifyType":"smsLogin"}. If a put
        // fails, the exception is only printed and the body can lack that key.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("verifyType", "smsLogin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = object.toString();
        BaseInfo info = new BaseInfo();
        // The session secret is Base64-decoded with NO_WRAP, and the resulting bytes become the
        // AES key string that encryPass uses to encrypt the JSON body.
        info.setAesKey(new String(android.util.Base64.decode(
                Session.getSafeSk().getBytes(),
                android.util.Base64.NO_WRAP)));
        String s1 = SafeUtils.encryPass(info, s);

        // The encrypted string is the only request argument, and the reply is passed through
        // unchanged as a String.
        return ApiProxy.newProxyInstance(HomeApi.class)
                .send(s1)
                .convert(String.class)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .map(s2 -> s2);
    }

    @Override
    public Observable<String> check(String phone, String code, String verifyType) {
        // Uses the same encryption as send, but here the caller supplies verifyType and the body
        // also includes the code.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("code", code);
            object.put("verifyType", verifyType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = object.toString();
        BaseInfo info = new BaseInfo();
        info.setAesKey(new String(android.util.Base64.decode(
                Session.getSafeSk().getBytes(),
                android.util.Base64.NO_WRAP)));
        String s1 = SafeUtils.encryPass(info, s);

        return ApiProxy.newProxyInstance(HomeApi.class).check(s1)
                .convert(String.class)
                .asObservable()
                .subscribeOn(Schedulers.io())
                .map(s2 -> s2);
    }


    @Override
    public void clear() {

    }
}
