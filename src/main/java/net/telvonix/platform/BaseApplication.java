/*
 * Application class that sets up logging, the session, a VPN-wrapped HTTP call path, the database
 * and repositories in onCreate, leaving servers, the HTTP client and icon fonts to init and
 * language setup to updateLocale. Interceptor events are delayed through a main-thread handler and
 * end in a single modal safety alert, which posts LoginOutEvent on confirm, or a toast. It also
 * hands out wrapped SharedPreferences, one shared I18NResources, the RepoManager and view models
 * built over it.
 */
package net.telvonix.platform;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.joanzapata.iconify.Iconify;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import net.telvonix.http.AHttpClient;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.IAHttpClient;
import net.telvonix.http.Internal;
import net.telvonix.http.SimpleSubscription;
import net.telvonix.http.subscriber.DownloadCallback;
import net.telvonix.platform.db.GreenDaoManager;
import net.telvonix.platform.i18n.LKI18NStringCaChe;
import net.telvonix.platform.i18n.LKI18NStringReplace;
import net.telvonix.platform.repo.RepoManager;
import net.telvonix.platform.repo.RepoViewModelFactory;
import net.telvonix.platform.safe.AjaxResult;
import net.telvonix.platform.safe.SafeInterceptor;
import net.telvonix.platform.safe.SwitchWebserverDialog;
import net.telvonix.platform.ui.event.LoginOutEvent;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.platform.utils.IGlobalDialog;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.i18n.I18NResources;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.lkiconfont.LkPcColrIconFontModule;
import net.telvonix.provider.lkiconfont.LkPcIconFontModule;
import net.telvonix.provider.log.LKLog;
import net.telvonix.provider.log.interceptor.HttpLoggingInterceptor;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.device.LocaleUtils;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.safe.SafeSharedPreferences;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.webservice.WebServer;
import net.telvonix.provider.tools.wrap.ActivityLifecycleCallbacksAdapter;
import net.telvonix.provider.vpn.IVpn;

import rx.Subscription;

public class BaseApplication extends Application implements IAHttpClient, IGlobalDialog {
    /**
     * Version passed with the server list when servers are registered in initModuleSettings.
     */
    static final int VERSION = 1;

    /**
     * Allows only one safety alert on screen at a time. The dialog cannot be cancelled, so this
     * flag is cleared by the positive button, or ignored once the dialog's activity is destroyed.
     */
    boolean isShowing = false;

    /**
     * Last safety dialog shown; its owner activity tells showSafeDialog whether a still-set
     * isShowing flag can be trusted.
     */
    private AlertDialog safeDialog;

    private static final int delayMillis = 2000;
    /**
     * Both interceptor callbacks post through this main-looper handler after 2000 ms, so their
     * dialogs are created on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each callback first removes every pending message on the handler, the other callback's
     * included, so only the last event within 2000 ms shows; three safety messages 500 ms apart
     * give one dialog, for the third, 2000 ms after it.
     */
    private SafeInterceptor safeInterceptor = new SafeInterceptor() {
        @Override
        public void onSafeIntercept(AjaxResult.Message message) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> showSafeDialog(message), delayMillis);
        }

        @Override
        public void onSwitchNetwork() {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                SwitchWebserverDialog.getInstance().show(BaseActivity.topActivity());
            }, delayMillis);
        }
    };

    /**
     * Shared by the whole app through getRepoManager and getRepoViewModel; initialised at the end
     * of onCreate.
     */
    public RepoManager repoManager = new RepoManager();

    @Override
    public void onCreate() {
        super.onCreate();

        LKLog.initLog(this);

        Session.register(this)
        ;

        // Every proxied request is composed with the VPN transformer, while downloads and URL
        // lookups go straight to the builder.
        Internal.instance = new Internal() {
            @Override
            public SimpleSubscription call(ApiProxy.Builder builder) {
                // vpn隧道交互
                return builder.call().compose(IVpn.instance.vpnTransformer());
            }

            @Override
            public Subscription download(ApiProxy.Builder builder, DownloadCallback callback) {
                return builder.download(callback);
            }

            @Override
            public String getUrl(ApiProxy.Builder parameter) {
                return parameter.getUrl();
            }

        };

        GreenDaoManager.instance().open(this);

        repoManager.init();

    }


    /**
     * Not called from onCreate; the caller decides when servers, the HTTP client and icon fonts
     * are set up.
     */
    public void init() {
        initModuleSettings();
    }

    private void initModuleSettings() {

        repoManager.ipRepository.appRegisterServers(true, VERSION,
                Arrays.asList(
                        new WebServer(Utils.getString(R.string.outside_network), "203.0.113.10", "9022"),
                        new WebServer(Utils.getString(R.string.inside_network), "172.16.132.13", "8080"))
        );

        // A supplier, so each lookup asks ipRepository for the server in use at that moment rather
        // than a value fixed here.
        WebserviceUtil.getInUseServerFunction = () -> {
            return repoManager.ipRepository.getInUseServer();
        };

        AHttpClient.init(this);

        Iconify.with(new LkIconFontModule());
        Iconify.with(new LkPcIconFontModule());
        Iconify.with(new LkPcColrIconFontModule());

    }

    /**
     * Builds a new client on each call, with the base URL current at that moment, a 15000 ms
     * timeout, a logging network interceptor and the safety interceptor as an application
     * interceptor.
     */
    @Override
    public AHttpClient getAClient() {
        return new AHttpClient.Builder(this)
                .baseUrl(WebserviceUtil.getLiemsUrl())//平台http服务地址
                .addNetworkInterceptor(new HttpLoggingInterceptor())//网络拦截器
                .timeOut(15*1000)
                .addInterceptor(safeInterceptor)

                .build();
    }


    /**
     * The builder is bound to whichever activity is on top when this is called, so the dialog
     * appears there.
     */
    @Override
    public AlertDialog.Builder getDialogBuilder() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.topActivity());
        return builder;
    }

    public void updateLocale(Runnable listener) {
        // When the build-config flag read here is false, the language is forced to zh_CN before
        // the current id is read.
        if (!(Boolean) BuildConfigUtils.getBuildConfig(6, 1)) {
            LocaleUtils.setLangType("zh_CN");
        }

        String currentLanguageType = LocaleUtils.getCurrLangId(this);

        // Without the guided flag the listener waits for the language download and runs inside its
        // callback; with it, the download starts with an empty callback and the listener runs at
        // once after the language type is updated.
        if (!Session.isGuided()) {
            LKI18NStringCaChe.instance().getLanguageDataFromService(() -> {

                LKI18NStringCaChe.instance().updateLanguageType(currentLanguageType);//上传Activity更新多语言所需的东西
                listener.run();
            }, !Session.isGuided());
        } else {
            LKI18NStringCaChe.instance().getLanguageDataFromService(() -> {
            }, !Session.isGuided());
            LKI18NStringCaChe.instance().updateLanguageType(currentLanguageType);//上传Activity更新多语言所需的东西
            listener.run();
        }

        LKI18NStringCaChe.instance().uploadUnTranslates();

        // On each activity start the switch-server dialog is shown again or dismissed by its
        // static flag, so it follows the visible activity; on destroy the language type is
        // refreshed from that activity.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                String currentLanguageType = LocaleUtils.getCurrLangId(activity);
                LKI18NStringCaChe.instance().updateLanguageType(currentLanguageType);//上传Activity更新多语言所需的东西
            }
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                super.onActivityStarted(activity);
                if (SwitchWebserverDialog.isShowing) {
                    SwitchWebserverDialog.getInstance().show(activity);
                } else {
                    SwitchWebserverDialog.getInstance().dismiss(activity);
                }
            }
        });

        I18NStringReplace.impl = new LKI18NStringReplace();
    }

    /**
     * Alert messages get a non-cancellable dialog; any other message only a toast with its
     * content.
     */
    private void showSafeDialog(AjaxResult.Message message) {
        if (message.isAlertMessage()) {
            Activity owner = safeDialog == null ? null : safeDialog.getOwnerActivity();
            // Skips only while a dialog is marked showing and its owner is still alive; if that
            // activity was destroyed, the stale flag is ignored and a new dialog replaces it.
            if (isShowing && (owner == null || !owner.isDestroyed())) return;
            isShowing = true;
            safeDialog = getDialogBuilder()
                    .setMessage(I18NStringReplace.impl.replace(message.getContent()))
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing the flag here lets the next alert show.
                            isShowing = false;
                            EventBus.getDefault().post(new LoginOutEvent());
                        }
                    })
                    .setCancelable(false)
                    .create();
            // A builder's dialog has no owner of its own; the check above needs it.
            safeDialog.setOwnerActivity(BaseActivity.topActivity());
            safeDialog.show();
        } else {
            ToastUtil.toast(message.getContent());
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Every preferences file opened through the application is wrapped in a new
        // SafeSharedPreferences.
        return new SafeSharedPreferences(super.getSharedPreferences(name, mode));
    }

    Resources i18NResources;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Built once from the assets, display metrics and configuration present at the first call;
        // the same instance is returned every time after.
        if (i18NResources == null) {
            i18NResources = new I18NResources(resources.getAssets()
                    , resources.getDisplayMetrics()
                    , resources.getConfiguration());
        }

        return i18NResources;
    }

    public static RepoManager getRepoManager() {
        // Casts the session's application context, so the app must run with BaseApplication or a
        // subclass of it.
        return ((BaseApplication) Session.getContext().getApplicationContext()).repoManager;
    }

    public static <T> T getRepoViewModel(ViewModelStoreOwner ower, Class modelClass) {
        // The provider is scoped to the owner's store, so the same owner and class give back the
        // same view model; the cast to T is unchecked.
        ViewModelProvider viewModelProvider = new ViewModelProvider(ower.getViewModelStore()
                , new RepoViewModelFactory(getRepoManager()));
        return (T)viewModelProvider
                .get(modelClass);
    }
}
