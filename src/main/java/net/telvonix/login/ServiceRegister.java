/*
 * Wires the login module into the platform when register() runs, and no callback below exists
 * until then. It registers the default login repository with the application RepoManager. It then
 * gives PlatformService a login-state listener, navigation callbacks for the guide, login and
 * reset-password screens, and the login action. On login the listener checks log upload, starts an
 * asynchronous watermark fetch and calls NetfileManager.destory. On logout it clears the session
 * watermark and the user config repository. getWatermarkConfig decrypts the watermark response,
 * stores it in Session and posts a WatermarkEvent. checkPass asks whether the password must change
 * and shows either a dialog leading to reset or a toast.
 */
package net.telvonix.login;

import android.app.Activity;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.login.bean.CheckPasswordResp;
import net.telvonix.login.guide.GuideActivity;
import net.telvonix.login.login.LoginActivity;
import net.telvonix.login.password.ResetPassActivity;
import net.telvonix.login.repo.repos.DefaultLoginRepositroy;
import net.telvonix.login.repo.repos.LoginRepositroy;
import net.telvonix.login.repo.usecase.LoginUseCase;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.netfile.core.NetfileManager;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.ui.entry.LoginApi;
import net.telvonix.platform.utils.DialogUtil;
import net.telvonix.platform.utils.LoginScope;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.mark.WatermarkBean;
import net.telvonix.provider.mark.WatermarkEvent;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.storage.CacheUtil;
import net.telvonix.provider.tools.ui.ToastUtil;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRegister {
    /**
     * The local repoManager is captured by the login lambda at the end, so every later login
     * builds its LoginUseCase on this same RepoManager instance.
     */
    public static void register() {
        // 将登录注册到serviceprovider层
        RepoManager repoManager = BaseApplication.getRepoManager();
        // The repository is registered before any callback is handed out, so it is already in
        // place when the first login runs through LoginUseCase.
        repoManager.register(LoginRepositroy.class, new DefaultLoginRepositroy());

        //注册全局登录状态监听
        PlatformService.instance().getLoginScopeRegister().register(new LoginScope() {
            @Override
            public void loginIn(Activity activity) {
                // The activity argument is not used on login; the three steps run in order on the
                // calling thread, and only the watermark request continues afterwards.
                CacheUtil.checkUploadLog();
                // Returns before the response arrives; the watermark becomes available later, when
                // WatermarkEvent is posted.
                getWatermarkConfig();
                NetfileManager.destory();
            }

            @Override
            public void loginOut() {
                // Dropping the bean on logout means no watermark is held until the next login
                // fetches it again through getWatermarkConfig.
                Session.setWatermarkBean(null);

                // This looks up the RepoManager again from BaseApplication rather than using the
                // captured local, then empties its user config repository.
                BaseApplication.getRepoManager().userConfigRepository.clear();
            }
        });

        // 注册进入导航页回调
        PlatformService.instance().registerGoGuide((context) -> context.startActivity(new Intent(context, GuideActivity.class)));
        // 注册进入登录页回调
        PlatformService.instance().registerGoLogin((context) -> {
            Intent intent = new Intent(context, LoginActivity.class);
            // CLEAR_TASK together with NEW_TASK removes the existing back stack, so the login
            // screen becomes the only activity, and NEW_TASK also lets a non-Activity context
            // start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        });
        // 注册进入忘记密码页回调
        PlatformService.instance().registerGoResetPasswd((context) -> context.startActivity(new Intent(context, ResetPassActivity.class)));
        // 注册登录回调
        PlatformService.instance().registerLogin((certno,
                                                  passwd,
                                                  verifycode,
                                                  onSuccess,
                                                  onError,
                                                  onNext,
                                                  onFailure,
                                                  onComplete) ->
                new LoginUseCase(repoManager).login(certno, passwd, verifycode, onSuccess, onError, onNext, onFailure, onComplete));
    }

    /**
     * Requests the password-modification check and reacts only in onNext: nothing happens unless a
     * change is required, and then type decides between a dialog and a toast.
     */
    private static void checkPass(Activity activity) {
        ApiProxy.newProxyInstance(LoginApi.class)
                .checkmodify()
                .convert(CheckPasswordResp.class)
                .subscribe(new SimpleSubscriber<CheckPasswordResp>() {
                    @Override
                    public void onNext(CheckPasswordResp checkResp) {
                        if (checkResp.isNeedModifyPassword()) {
                            // isAlert is true only for type "error"; the dialog's action goes to
                            // the reset-password callback registered in register(), passing this
                            // activity.
                            if (checkResp.isAlert()) {
                                DialogUtil.showDialog(checkResp.getMessage(),
                                        () -> PlatformService.instance()
                                                .performGoResetPasswd(activity));
                            } else {
                                // Any other type, including null, only shows the message as a
                                // toast, with no route to the reset screen.
                                ToastUtil.toast(checkResp.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the raw ResponseBody rather than a converted bean because the payload is encrypted
     * and must be decrypted before JSON parsing.
     */
    private static void getWatermarkConfig() {
        ApiProxy.newProxyInstance(LoginApi.class)
                .watermark()
                .convert()
                .subscribe(new SimpleSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // 响应体经AES加密，解密后取watermark字段
                            String resp = CryptoUtil.lkAESr(body.string(), "AES_KEY_PLACEHOLDER");
                            // optString returns an empty string instead of throwing when the
                            // watermark field is missing; the field's string value is itself JSON,
                            // parsed by LKJSON into a WatermarkBean.
                            Session.setWatermarkBean(LKJSON.parseObject( new JSONObject(resp).optString("watermark"), WatermarkBean.class));
                            // Posted only after Session holds the new bean, so subscribers that
                            // read Session on this event see the fresh value.
                            EventBus.getDefault().post(new WatermarkEvent());
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
