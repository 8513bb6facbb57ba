/*
 * Splash screen that waits for storage permission and then routes to the guide, login or main
 * screen. onCreate requests storage permission, reads the display cutout's top inset into Session,
 * and copies any file shared in through ACTION_SEND into local storage, keeping its path and MIME
 * type in fields. Once permission is granted, the application is initialised and, after a delay,
 * the app index info is fetched. That result, together with Session's guided and logged-in flags,
 * picks the next screen. The main screen receives the shared file's path and type, which stay null
 * when the activity was not started by a share.
 */
package net.telvonix.platform.ui.entry;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.DisplayCutout;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.ui.home.DefaultHomeDataRepository;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.log.LKLog;
import net.telvonix.provider.permission.PermissionHelper;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.storage.PathUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 开机第一打开的界面
 */
public class EntrySplashActivity extends EntryBaseActivity {
    /**
     * Absolute path of the copied shared file; it is set only after a copy completes without an
     * exception in readFileFromShare.
     */
    private String path;
    /**
     * MIME type of the ACTION_SEND intent; it is set before the copy, so it can be non-null while
     * path is still null.
     */
    private String type;

    /**
     * Milliseconds waited before opening the login or main screen; the guide screen opens with no
     * wait.
     */
    public static final long SPLASH_DURATION = 1000;

    /**
     * Static join-point descriptor for the notch lambda, built once in the static block and passed
     * to Factory.makeJP in getNotchParams.
     */
    private static JoinPoint.StaticPart notchStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("EntrySplashActivity.java", EntrySplashActivity.class);
        notchStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getNotchParams$3",
                        "net.telvonix.platform.ui.entry.EntrySplashActivity", "android.view.View", "decorView", "", "void"),
                174);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_entry_splash);
        // readFileFromShare runs synchronously here, so path and type are ready well before
        // navigation, which waits at least 3000 ms after the grant plus the index request.
        permissionCheck();
        getNotchParams();
        readFileFromShare();

    }

    /**
     * Only onPermissionDenied is overridden, and permissionDenied treats an empty permissions
     * array as everything granted.
     */
    private void permissionCheck() {
        PermissionHelper.getInstance()
                .getPermissions_STORAGE().callback(new PermissionHelper.SimplePermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions, Boolean[] isAlways) {
                super.onPermissionDenied(permissions, isAlways);
                permissionDenied(permissions, isAlways);
            }
        }).check(this);
    }

    /**
     * With nothing denied, initialises the application and calls getIp 3000 ms later on the decor
     * view's queue. Otherwise a dialog is shown if any denied permission is flagged
     * never-ask-again, and the activity simply finishes if none is.
     */
    private void permissionDenied(String[] permissions, Boolean[] isAlways) {
        if (permissions.length == 0) {
            //权限已允许
            ((BaseApplication) getApplication()).init();
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getIp();
                }
            },3000);
        } else {
            //Access Rights denied
            if (Arrays.asList(isAlways).contains(true)) {
                //有权限被拒绝并不再询问,给用户提示
                PermissionHelper.showSplashDeniedFinishDialog(activity);
            } else {
                finish();
            }
        }
    }

    /**
     * Errors from the index request become false, so onNext still runs on the main thread and
     * navigation goes ahead after a failed request.
     */
    private void getIp() {
        PlatformService.instance().performGetLogTypeListener(this);

        DefaultHomeDataRepository.getInstance()
                .getAppIndexInfo()
                .onErrorReturn(throwable -> false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Boolean>() {

                    // Navigation waits until the application's locale update calls back.
                    @Override
                    public void onNext(Boolean update) {
                        ((BaseApplication) getApplication()).updateLocale(() -> jumpToActivity(update));
                    }
                });
    }

    /**
     * @param update 是否需要登陆
     */
    private void jumpToActivity(boolean update) {
        LKLog.initBizLog(getApplicationContext());

        // Not guided opens the guide at once; guided and logged in opens login when update is true
        // and main otherwise; guided but logged out opens login. Example: guided, logged in and a
        // failed request (update false) opens main after SPLASH_DURATION.
        if (!Session.isGuided()) {
            goGuideActivity();
        } else {
            if (Session.getIsLogin()) {
                if (update) {
                    goLoginActivity();
                } else {
                    goMainActivity();                }
            } else {
                goLoginActivity();
            }
        }
    }

    private void goGuideActivity() {
        PlatformService.instance().performGoGuide(activity);
        finish();
    }

    /**
     * After SPLASH_DURATION, hands path and type to the main screen; both are null unless a file
     * was shared in.
     */
    private void goMainActivity() {
        // 等待一定的时间，才跳转
        new Handler().postDelayed(() -> {
            gonMainActivity(path,type);
        }, SPLASH_DURATION);

    }

    /**
     * After SPLASH_DURATION, opens login and then finishes this activity.
     */
    private void goLoginActivity() {
        // 等待一定的时间，才跳转
        new Handler().postDelayed(() -> {
            PlatformService.instance().performGoLogin(activity);      //启动登录页
            finish();
        }, SPLASH_DURATION);
    }

    /**
     * 获取刘海参数
     */
    private void getNotchParams(){
        // Cutout insets exist from API 28; older devices store a top of 0. The read is posted so
        // that it runs once the decor view is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = getWindow().getDecorView();
            decorView.post(() -> {
                JoinPoint joinPoint = Factory.makeJP(notchStaticPart, null, null, decorView);
                // Runs the inset read through ClickFilterHook's advice, so it shares the
                // repeat-interval check used for clicks.
                notchLambdaAroundBody1Advice(decorView, joinPoint, ClickFilterHook.aspectOf(),
                        (ProceedingJoinPoint) joinPoint);
            });
        } else {
            Session.saveTop(0);
        }
    }

    // ClickFilterHook 织入的逻辑: 800ms 内的重复执行被过滤
    private static final void notchLambdaAroundBody1Advice(View decorView, JoinPoint joinPoint,
            ClickFilterHook hook, ProceedingJoinPoint proceedingJoinPoint){
        // The body runs only when at least FILTER_INTERVAL ms have passed since the time stored in
        // ClickFilterHook's shared state, and that time is then updated. Otherwise no top is saved
        // and Session keeps its earlier value. Throwables from the body are printed and swallowed.
        if ((System.currentTimeMillis()
                - ClickFilterHook.getLastClickTime())
                >= ClickFilterHook.FILTER_INTERVAL) {
            ClickFilterHook.setLastClickTime(System.currentTimeMillis());
            try {
                notchLambdaAroundBody0(decorView, proceedingJoinPoint);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            LKLog.f("ClickFilterHook", "重复点击,已过滤");
        }
    }

    private static final void notchLambdaAroundBody0(View decorView, JoinPoint joinPoint) {
        int top;
        try {
            // getDisplayCutout returns null on a screen without a cutout, so the dereference
            // throws and the catch stores 0, the same as on older devices.
            DisplayCutout cutout = decorView.getRootWindowInsets().getDisplayCutout();
            top = cutout.getSafeInsetTop();
        } catch (Exception e) {
            e.printStackTrace();
            top = 0;
        }
        Session.saveTop(top);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes a null callback to the PermissionHelper singleton as this activity is destroyed.
        PermissionHelper.getInstance().autoPermissions().callback(null);
    }

    private void readFileFromShare() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only single-item sends are handled; with any other action, path and type stay null.
        if (Intent.ACTION_SEND.equalsIgnoreCase(action)) {
            type = intent.getType();
            //Intent.EXTRA_STREAM 表示此处传来的是文件
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                return;
            }
            // PathUtils names the destination from the current time.
            File storageDir = new File(PathUtils.getSharePathByCurrentTime());
            try (InputStream inputStream = getContentResolver().openInputStream(uri);
                 FileOutputStream fileOutputStream = new FileOutputStream(storageDir)) {
                // Copies in 1024-byte chunks. read returns -1 only at end of stream, and each
                // write uses len, so a short final chunk is written without padding.
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
                inputStream.close();
                fileOutputStream.close();
                // Reached only after a full copy; if an exception is thrown, path stays null and
                // the stack trace is printed.
                path = storageDir.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
