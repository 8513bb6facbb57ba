/*
 * Singleton that picks a vendor push service, starts it, binds it to the signed-in user and
 * reports the device token to the backend. The maker field starts from the device manufacturer,
 * and init narrows it using the server's push config, falling back to the JPush path. _init,
 * sign_in, sign_out and setShort all switch on that one shared field, so init should complete
 * before the others are called. Oppo and vivo deliver their register IDs through async callbacks
 * into setShort(String), while setShortOut clears the registration. JPush alias calls go through a
 * main-looper Handler, which reposts them when JPush reports a timeout.
 */
package net.telvonix.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Set;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.ui.entry.LoginApi;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.log.LKLog;
import net.telvonix.provider.tools.Session;

public class PushManager {

    private static final String TAG = "PushManager";
    private static PushManager instance;
    /**
     * Starts as the manufacturer's vendor. init replaces it with the checkConfig result, and every
     * switch below reads it.
     */
    private PushUtils.Maker maker = PushUtils.getMaker();
    private Context context;
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
    private IPushHandler pushHandler;

    private PushManager(Context context) {
        // Keeps only the application context, so the process-wide singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create a single instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) instance = new PushManager(context);
        return instance;
    }

    public void setPushHandler(IPushHandler pushHandler) {
        this.pushHandler = pushHandler;
    }

    public IPushHandler getPushHandler() {
        return pushHandler;
    }

    /**
     * Fetches the push config for this app. On success and on error alike it runs _init and then
     * the listener, so the listener must be non-null; on error maker keeps the manufacturer value.
     */
    public void init(final Runnable listener) {
        ApiProxy.newProxyInstance(LoginApi.class)
                .getPushConfig(ApkUtils.getAppId())
                .convert(PushConfigResp.class)
                .subscribe(new SimpleSubscriber<PushConfigResp>() {
                    @Override
                    public void onNext(PushConfigResp pushConfigResp) {
                        // Example: on a vivo device whose config has vivo "0", maker becomes
                        // android and _init starts JPush instead of vivo push.
                        maker = pushConfigResp.checkConfig(maker);
                        _init();
                        listener.run();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        _init();
                        listener.run();
                    }
                });
    }

    /**
     * Starts the SDK for the current maker. Huawei has no case here; its client is only built and
     * connected in sign_in.
     */
    private void _init() {

        LKLog.f("push init", "device= " + maker);

        switch (maker) {
            case xiaomi:
                // App ID and key are read from BuildConfigUtils by index.
                MiPushClient.registerPush(context, (String) BuildConfigUtils.getBuildConfig(0,0), (String) BuildConfigUtils.getBuildConfig(1,0));
                break;
            case oppo:
                HeytapPushManager.init(context, true);
                // Registers only when the device supports Heytap push; otherwise no register ID is
                // ever reported.
                if (HeytapPushManager.isSupportPush(context)) {
                    HeytapPushManager.register(context, (String) BuildConfigUtils.getBuildConfig(18,0), (String) BuildConfigUtils.getBuildConfig(19,0), new ICallBackResultService() {
                        @Override
                        public void onRegister(int i, String s) {
                            LKLog.f("push init", "oppo registerid=" + HeytapPushManager.getRegisterID());
                            // Reports the register ID once Heytap calls back, through the same
                            // singleton.
                            PushManager.getInstance(context).setShort(HeytapPushManager.getRegisterID());
                        }

                        @Override
                        public void onUnRegister(int i) {

                        }

                        @Override
                        public void onSetPushTime(int i, String s) {

                        }

                        @Override
                        public void onGetPushStatus(int i, int i1) {

                        }

                        @Override
                        public void onGetNotificationStatus(int i, int i1) {

                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    // Asks the user for notification permission after the register call has been
                    // made.
                    HeytapPushManager.requestNotificationPermission();
                } else {
                    LKLog.f("push init", "oppo is not support push");
                }
                break;
            case vivo:
                try {
                    PushConfig pushConfig = new PushConfig.Builder()
                            .agreePrivacyStatement(true)
                            .build();
                    PushClient.getInstance(context).initialize(pushConfig);
                    PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int state) {
                            // State 0 is logged as success, but the register ID is queried
                            // whatever the state is.
                            LKLog.f("push init", "vivo init " + (state == 0 ? "成功" : "失败") + "    state=" + state);
                            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                                @Override
                                public void onSuccess(String regid) {
                                    LKLog.f("push sign_in", "vivo RegisterId==" + regid);
                                    PushManager.getInstance(context).setShort(regid);
                                }

                                @Override
                                public void onFail(Integer integer) {

                                }
                            });

                        }
                    });
                } catch (VivoPushException e) {
                    // A VivoPushException from initialize or turnOnPush is only printed, and no
                    // register ID is reported.
                    e.printStackTrace();
                }
                break;
            case android:
                // Only initializes JPush; the user alias is attached later in sign_in.
                JPushInterface.init(context);
                break;
        }
    }

    /**
     * Binds the push channel to the current user ID; it depends on maker already being settled by
     * init.
     */
    public void sign_in() {
        switch (maker) {
            case xiaomi:
                MiPushClient.setAlias(context, Session.getUserId(), null);
                // The account is the user ID with "1" appended, distinct from the alias set above.
                MiPushClient.setUserAccount(context, Session.getUserId()+"1", null);
                break;
            case huawei:
                HuaweiApiClient client = new HuaweiApiClient.Builder(context)
                        .addApi(HuaweiPush.PUSH_API)
                        .addOnConnectionFailedListener(onConnectionFailedListener)
                        .build();
                // Connection results arrive asynchronously; onConnected requests a token only if
                // setShort has already set huawei_shortcut.
                client.setConnectionCallbacks(new HMConnectionListener(client));
                client.connect();
                break;
            case oppo:
                LKLog.f("push sign_in", "oppo RegisterId==" + HeytapPushManager.getRegisterID());
                // The register ID can still be empty if Heytap has not called back yet. In that
                // case nothing is sent here, and onRegister sends it later.
                if (!TextUtils.isEmpty(HeytapPushManager.getRegisterID())) {
                    getInstance(context).setShort(HeytapPushManager.getRegisterID());
                }
                break;
            case vivo:
                PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                    @Override
                    public void onSuccess(String regid) {
                        LKLog.f("push sign_in", "vivo RegisterId==" + regid);
                        PushManager.getInstance(context).setShort(regid);
                    }

                    @Override
                    public void onFail(Integer integer) {

                    }
                });
                break;
            case android:
                // Goes through mHandler so the first attempt and the delayed retry after a timeout
                // use the same code path.
                Message msg = mHandler.obtainMessage(MSG_SET_ALIAS, Session.getUserId());
                mHandler.sendMessage(msg);
                break;
        }
    }

    public void sign_out() {
        switch (maker) {
            case xiaomi:
                MiPushClient.unsetAlias(context, Session.getUserId(), null);
                break;
            // No unregistration is done for Huawei.
            case huawei:

                break;
            case oppo:
                HeytapPushManager.unRegister();
                break;
            case vivo:
                PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int i) {
                    }
                });
                break;
            case android:
                // An empty alias clears the JPush alias; the result goes to mAliasCallback like a
                // normal alias call.
                JPushInterface.setAliasAndTags(context, "", null, mAliasCallback);
                break;
        }
    }

    /**
     * 华为连接成功后是否获取 token
     */
    private static boolean huawei_shortcut;

    /**
     * Huawei only sets the token flag. Oppo and vivo only log, because their IDs are reported from
     * SDK callbacks. Xiaomi and android report an empty token.
     */
    public void setShort() {
        switch (maker) {
            case huawei:
                huawei_shortcut = true;
                break;
            case oppo:
            case vivo:
                LKLog.f("push setShort", maker.getPlatform());
                break;
            default:
                setShort("");
                break;
        }
    }

    /**
     * 推送平台注册信息
     *
     * @param devicetoken 推送getRegisterID
     */

    public void setShort(String devicetoken) {
        // Sends the user ID, token, maker platform code and app ID to the server, discarding the
        // response. Example: a vivo register ID is sent with platform "V".
        ApiProxy.newProxyInstance(LoginApi.class)
                .initPushPlatform(Session.getUserId(), devicetoken, maker.getPlatform(), ApkUtils.getAppId())
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>());
    }

    /**
     * 解除注册
     */
    public void setShortOut() {
        // Sends an empty token with platform "N" for the current user, clearing the server-side
        // push registration.
        ApiProxy.newProxyInstance(LoginApi.class)
                .initPushPlatform(Session.getUserId(), "", "N", ApkUtils.getAppId())
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>());
    }

    /**
     * Huawei connection callbacks that hold the client so the push token can be requested from it
     * once connected.
     */
    class HMConnectionListener implements HuaweiApiClient.ConnectionCallbacks {
        private HuaweiApiClient apiClient;

        public HMConnectionListener(HuaweiApiClient apiClient) {
            this.apiClient = apiClient;
        }

        @Override
        public void onConnected() {
            if (huawei_shortcut) {
                HuaweiPush.HuaweiPushApi.getToken(apiClient).setResultCallback(new ResultCallback<TokenResult>() {
                    @Override
                    public void onResult(TokenResult result) {
                        // The Huawei token is only logged; it is not passed to setShort.
                        Log.e("PushManager", "TokenResult : " + result.getTokenRes().getToken());
                    }
                });
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Log.i(TAG, "onConnectionSuspended, cause: " + cause + ", IsConnected: " + apiClient.isConnected());
        }
    }

    private HuaweiApiClient.OnConnectionFailedListener onConnectionFailedListener = new HuaweiApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // A failed Huawei connection is only logged, with no retry.
            Log.i(TAG, "onConnectionFailed, ErrorCode: " + result.getErrorCode());
        }
    };


    /**
     * 极光推送
     */

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Log.d(TAG, "Set tags in handler.");
                    // Only posted by mTagsCallback's timeout retry, with the tag set from that
                    // callback.
                    JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Result code 0 means success and 6002 means a timeout, which reposts the tags after 1000 * 60
     * = 60 000 ms; any other code is only logged.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }

    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    // Retries with the alias JPush hands back, after the same 60 s delay; other
                    // error codes are logged and not retried.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }

    };

}
