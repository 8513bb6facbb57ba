/*
 * Runs the app's main screen once the user is logged in. onCreate does the login-scoped setup,
 * builds up to five tab fragments into a view pager with icons that follow the theme, and passes
 * any shared file from the launching intent to the share flow. EventBus onEvent handlers respond
 * to status-bar, cockpit, group, logout, offline, work-tab and unread-count events by changing the
 * tab bar or leaving the screen. Tab 2 is the cockpit tab whose width is toggled, and tab 3
 * carries the unread badge. Back presses go to the group web view's history first, then to a
 * two-press exit.
 */
package net.telvonix.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.R;
import net.telvonix.platform.event.IMClientOfflineEvent;
import net.telvonix.platform.event.IMUnreadCountEvent;
import net.telvonix.platform.localDB.AttachListCache;
import net.telvonix.platform.ui.coworker.CoWorkerFragment;
import net.telvonix.platform.ui.event.LoginOutEvent;
import net.telvonix.platform.ui.event.MainTabEvent;
import net.telvonix.platform.ui.event.ShowCockpitEvent;
import net.telvonix.platform.ui.event.ShowGroupEvent;
import net.telvonix.platform.ui.event.WorkTabEvent;
import net.telvonix.platform.ui.group.GroupFragment;
import net.telvonix.platform.ui.home.DefaultHomeDataRepository;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.platform.utils.DialogUtil;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.view.dsbridge.DWebView;
import net.telvonix.platform.webview.GlobalWebView;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.vpn.IVpn;
import net.telvonix.widget.viewpager.CommonFragmentAdapter;
import net.telvonix.widget.viewpager.tab.BottomTabView;
import net.telvonix.widget.viewpager.tab.StateBarEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainActivity extends BaseActivity {
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press only records the time.
     */
    private long lastBackTimeStamp;
    BottomTabView tabView;
    CoWorkerFragment coWorkerFragment;
    private DWebView groupWebview;
    /**
     * isGroupShow and groupWebview are written only by ShowGroupEvent and read only by
     * onBackPressed.
     */
    private boolean isGroupShow = false;

    /**
     * This is the key under which androidx's fragment activity registers its fragment saved-state
     * provider.
     */
    static final String FRAGMENTS_TAG = "android:support:fragments";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Unregistering the provider keeps fragment state out of the saved bundle. After
        // recreation the tabs are therefore built fresh by the adapter below instead of being
        // restored as stale fragments.
        getSavedStateRegistry().unregisterSavedStateProvider(FRAGMENTS_TAG);
        // The login scope and the repository reset run before the web view, VPN and tabs are set
        // up, so they start under the current login and organisation.
        PlatformService.instance().getLoginScopeRegister().loginIn(this);
        BaseApplication.getRepoManager().onLoginOrSwitchOrg();
        GlobalWebView.instance().init(this);
        IVpn.instance.setActivity(this);
        Utils.checkSignature(MainActivity.this, (String) BuildConfigUtils.getBuildConfig(2, 0));
        checkPass();
        //启动IM登录
        startLoginIM();
        initPush();
        initSecret();//首次访问隐私政策
        initCockpitSettings();

        tabView = (BottomTabView) findViewById(R.id.bottom_tabview);

        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getSupportFragmentManager());
        List<Fragment> list = new ArrayList<>();
        try {
            // The home fragment class comes from PlatformService. If it cannot be instantiated,
            // the error is printed and the tab is skipped, and every later fragment moves up one
            // index, which changes what the fixed indices 1, 2 and 3 used elsewhere point to.
            list.add((Fragment) PlatformService.instance().performHomeFragmentClass().newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        try {
            // The class is loaded by name at run time, and ClassNotFoundException is caught as
            // well, so a build without this class simply leaves the tab out.
            list.add((Fragment) getClassLoader().loadClass("net.telvonix.work.anchors.WorkFragment").newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        list.add(new GroupFragment());
        // The reference is kept so onNewIntent can switch the coworker tab's inner page.
        list.add(coWorkerFragment = new CoWorkerFragment());
        try {
            list.add((Fragment) getClassLoader().loadClass("net.telvonix.mine.MineFragment").newInstance());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        List<Integer> normalResIds;
        List<Integer> selectResIds;

        // Theme positions 0, 1 and 2 select the blue, orange and green icon sets, and any other
        // value selects red. The selected list is the same object as the normal list.
        int checkThemePos = ThemeUtil.getCheckThemePos();
        if (checkThemePos == 0) {
            normalResIds = Arrays.asList(R.raw.blue_tabbar_home, R.raw.blue_tabbar_work, R.raw.blue_tabbar_group, R.raw.blue_tabbar_social, R.raw.blue_tabbar_mine);
            selectResIds = normalResIds;
        } else if (checkThemePos == 1) {
            normalResIds = Arrays.asList(R.raw.orangle_tabbar_home, R.raw.orangle_tabbar_work, R.raw.orangle_tabbar_group, R.raw.orangle_tabbar_social, R.raw.orangle_tabbar_mine);
            selectResIds = normalResIds;
        } else if (checkThemePos == 2) {
            normalResIds = Arrays.asList(R.raw.green_tabbar_home, R.raw.green_tabbar_work, R.raw.green_tabbar_group, R.raw.green_tabbar_social, R.raw.green_tabbar_mine);
            selectResIds = normalResIds;
        } else {
            normalResIds = Arrays.asList(R.raw.red_tabbar_home, R.raw.red_tabbar_work, R.raw.red_tabbar_group, R.raw.red_tabbar_social, R.raw.red_tabbar_mine);
            selectResIds = normalResIds;
        }

        // Titles from R.array.main_tab are matched to fragments by position.
        adapter.update(list, Arrays.asList(getResources().getStringArray(R.array.main_tab)));
        tabView.setDefaultIndex(0);
        tabView.updateTabView(adapter, normalResIds, selectResIds);
        // Every page change posts a MainTabEvent with the new index so other subscribers know
        // which tab is visible.
        tabView.mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new MainTabEvent(position));
            }
        });
        readFileFromShare();

    }


    @Override
    protected void setStatuBar() {
        // When the bar needs white, setStatuBarTextColor receives false; otherwise it receives
        // true.
        if (StateBarEvent.isNeedWhite()) {
            setStatuBarTextColor(false);
        } else {
            setStatuBarTextColor(true);
        }
    }

    public void onEvent(StateBarEvent stateBarEvent) {
        setStatuBar();
    }

    /**
     * 驾舱菜单显示与否
     */
    public void onEvent(final ShowCockpitEvent showCockpitEvent) {
        // Weight 1 gives the cockpit tab an equal share of the width, and weight 0 gives it none.
        // The label is then replaced with the event's cockpit name.
        LinearLayout linearLayout = tabView.getTabLayout().getTabAt(2).view;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.weight = showCockpitEvent.isShowCockpit() ? 1 : 0;
        linearLayout.setLayoutParams(layoutParams);
        TextView textView = linearLayout.findViewById(android.R.id.text1);
        textView.setText(showCockpitEvent.getCockpitName());
    }

    public void onEvent(ShowGroupEvent event) {

        // The web view is stored even when isShow is false, but onBackPressed only uses it while
        // isGroupShow is true.
        isGroupShow = event.isShow();
        groupWebview = event.getWebview();

    }

    private void checkPass() {
    }

    private void initSecret() {
        // showSecret emits whether the user agreed. A refusal goes through the same logout path as
        // a posted LoginOutEvent.
        DefaultHomeDataRepository.getInstance().showSecret(this)
                .subscribe(new SimpleSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean agree) {
                        if (!agree) {
                            MainActivity.this.onEvent(new LoginOutEvent());
                        }
                    }
                });
    }


    public static void gonMainActivity(Activity activity) {
        // Empty path and type make readFileFromShare return without sharing.
        gonMainActivity(activity, "", "");
    }

    public static void gonMainActivity(Activity activity, String path, String type) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("type", type);
        // The caller is finished right after starting this activity, so it does not stay on the
        // back stack.
        activity.startActivity(intent);
        activity.finish();
    }

    public void onEvent(LoginOutEvent event) {
        Log.e("lmydebug", "LoginOutEvent");
        // The login scope is closed and the stored login state and VPN are cleared before
        // navigating to login. finish then removes this screen.
        PlatformService.instance().getLoginScopeRegister().loginOut();
        Session.saveLoginState(false);//清空登录状态
        IVpn.instance.vpnOut();
        AttachListCache.getInstance().clear();
        PlatformService.instance().performGoLogin(this);
        finish();
    }

    private void startLoginIM() {
    }

    public void onEvent(IMClientOfflineEvent event) {
        // Confirming the dialog runs the full logout.
        DialogUtil.showDialog(getString(R.string.your_count_login_another_place), () -> onEvent(new LoginOutEvent()));
    }

    public void onEvent(WorkTabEvent workTabEvent) {
        // Index 1 is the work tab only when the home and work fragments both loaded.
        tabView.mViewpager.setCurrentItem(1);
    }


    public void onEvent(IMUnreadCountEvent unreadCountEvent) {
        // The unread count is shown as a badge on tab 3 and also passed to the shortcut listener.
        tabView.updateRecentTip(3, unreadCountEvent.getUnreadCount());
        PlatformService.instance().performShortCutListener(this, unreadCountEvent.getUnreadCount());
    }

    private void initPush() {
    }


    @Override
    public void onBackPressed() {
        // While the group page is shown, back steps through the web view's history. If the web
        // view is null, back does nothing.
        if (isGroupShow) {
            if (groupWebview != null) {
                if (groupWebview.canGoBack()) {
                    groupWebview.goBack();
                } else {
                    exitApp();
                }
            }
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // Example: a press at 10,000 ms records the time and shows the toast. A press at 11,500 ms
        // is 1,500 ms later, under 2,000, so the activity finishes. A press at 12,500 ms would
        // instead show the toast again and reset the time.
        if (System.currentTimeMillis() - lastBackTimeStamp < 2000) {
            finish();
        } else {
            lastBackTimeStamp = System.currentTimeMillis();//记录第一次点击的时间。
            ToastUtil.toast(R.string.back_again_to_exit);
        }
    }

    private void initCockpitSettings() {
        // Results are observed on the main thread because the callback changes views. The tab is
        // shown only when getShowCockpit equals "true" exactly; errors are printed and leave the
        // tab as it was.
        DefaultHomeDataRepository.getInstance().getHomerBanner(true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeBannerResp>() {
                    @Override
                    public void call(HomeBannerResp homeBannerResp) {
                        LinearLayout linearLayout = tabView.getTabLayout().getTabAt(2).view;
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                        layoutParams.weight = TextUtils.equals("true", homeBannerResp.getShowCockpit()) ? 1 : 0;
                        linearLayout.setLayoutParams(layoutParams);
                        TextView textView = linearLayout.findViewById(android.R.id.text1);
                        textView.setText(homeBannerResp.getCockpitName());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent does not call setIntent, so getIntent still returns the launching intent.
        // The "seeSocial" flag jumps to tab 3 without animation and then opens inner page 2 of the
        // coworker fragment.
        if (TextUtils.equals("seeSocial", intent.getStringExtra("flag"))) {
            tabView.mViewpager.setCurrentItem(3, false);
            coWorkerFragment.setCurrFragment(2);
        }
    }

    private void readFileFromShare() {
        // Both extras come from gonMainActivity, and both must be non-empty before anything is
        // shared.
        String type = getIntent().getStringExtra("type");
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(type))
            return;
        // The MIME prefix selects the share type: image uses entry 1 of performShareType, video
        // uses entry 2, and every other type uses entry 4. The single path is wrapped in a mutable
        // list.
        if (type.startsWith("image/")) {
            PlatformService.instance().performShare(getSupportFragmentManager(), new ArrayList<>(Arrays.asList(path)),
                    PlatformService.instance().performShareType()[1]);
        } else if (type.startsWith("video/")) {
            PlatformService.instance().performShare(getSupportFragmentManager(), new ArrayList<>(Arrays.asList(path)),
                    PlatformService.instance().performShareType()[2]);
        } else {
            PlatformService.instance().performShare(getSupportFragmentManager(), new ArrayList<>(Arrays.asList(path)),
                    PlatformService.instance().performShareType()[4]);
        }
    }
}
