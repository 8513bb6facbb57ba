/*
 * Shows a connection-failure banner inside an Activity's content view that offers to move to
 * another configured web server. A lazily created singleton keeps one banner view per Activity in
 * hashMap. show unhides an existing view or inflates a new one, dismiss hides it, and a detach
 * listener drops the entry so the next show inflates afresh. The static flags are shared by all
 * activities: isShowing tracks visibility, and dontShowAgain, set by the close button, turns every
 * later show into a no-op.
 */
package net.telvonix.platform.safe;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.R;
import net.telvonix.platform.repo.repos.IpRepository;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.lkiconfont.LkIconFontIcons;
import net.telvonix.provider.lkiconfont.LkIconFontModule;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.webservice.WebServer;

public class SwitchWebserverDialog {
    private static SwitchWebserverDialog instance;
    private Map<Activity, View> hashMap = new HashMap<>();
    public static boolean dontShowAgain;
    public static boolean isShowing;

    private SwitchWebserverDialog() {
    }

    public static SwitchWebserverDialog getInstance() {
        if (instance == null) {
            synchronized (SwitchWebserverDialog.class) {
                if (instance == null) {
                    instance = new SwitchWebserverDialog();
                }
            }
        }
        return instance;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public void initView(final Activity activity) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_switch_network_dialog, null, false);
        TextView tvConnectionFailed = dialogView.findViewById(R.id.tv_connection_failed);
        IpRepository repo = BaseApplication.getRepoManager().getRepo(IpRepository.class);
        List<WebServer> servers = repo.getAllServers();
        String text;
        // With more than two servers the text asks in general terms. Otherwise the in-use server
        // is removed and the first one left is named, so this relies on at least one server
        // remaining. Example: servers [A, B] with A in use leaves [B], giving "A连接失败，是否切换B？".
        if (servers.size() > 2) {
            text = repo.getInUseServer().serverName + "连接失败，是否切换网络？";
        } else {
            servers.remove(new WebServer(repo.getInUseServer().serverName));
            text = repo.getInUseServer().serverName + "连接失败，是否切换" + servers.get(0).serverName + "？";
        }
        tvConnectionFailed.setText(I18NStringReplace.impl.replace(text));
        TextView tvSwitch = dialogView.findViewById(R.id.tv_switch);
        tvSwitch.setOnClickListener(v -> {
            // The list is fetched again at click time, so the choice reflects the servers as they
            // are when the user taps.
            List<WebServer> mServers = repo.getAllServers();
            // Any login type other than "01" must confirm first, because that path ends in
            // performGoLogin. Type "01" hides the banner and switches without asking.
            if (!TextUtils.equals(Session.getLoginType(), "01")) {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.tip))
                        .setMessage(activity.getString(R.string.continuing_with_the_operation_requires_a_new_login))
                        .setPositiveButton(activity.getString(R.string.sure), (dialog, which) -> {
                            if (mServers.size() > 2) {
                                // This cast requires the Activity to be a FragmentActivity
                                // whenever more than two servers exist.
                                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                                SwitchWebserverPopFragment.getInstance().show(fragmentActivity.getSupportFragmentManager(), "switchWebserver");
                            } else {
                                mServers.remove(new WebServer(repo.getInUseServer().serverName));
                                SwitchWebserverPopFragment.getInstance().restartPromptDialog(activity, mServers.get(0));
                            }
                            // Runs in the same click, right after the picker or the restart prompt
                            // has been started.
                            PlatformService.instance().performGoLogin(activity);
                        })
                        .setNegativeButton(activity.getString(R.string.cancel), null)
                        .create()
                        .show();
            } else {
                dismiss(activity);
                if (mServers.size() > 2) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    SwitchWebserverPopFragment.getInstance().show(fragmentActivity.getSupportFragmentManager(), "switchWebserver");
                } else {
                    mServers.remove(new WebServer(repo.getInUseServer().serverName));
                    SwitchWebserverPopFragment.getInstance().restartPromptDialog(activity, mServers.get(0));
                }
            }
        });
        TextView tvClose = dialogView.findViewById(R.id.tv_close);
        LkIconFontModule.setIconText(activity, tvClose, LkIconFontIcons.X);
        tvClose.setOnClickListener(v -> {
            // The flag is static, so closing the banner on one Activity suppresses it on all of
            // them, and no code here resets it.
            dontShowAgain = true;
            dismiss(activity);
        });
        dialogView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Dropping the entry on detach means a recreated Activity never gets a stale view
                // back; the next show inflates a new one.
                hashMap.remove(activity);
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(dialogView);
        hashMap.put(activity, dialogView);
    }

    public void show(Activity activity) {
        if (dontShowAgain) {
            return;
        }
        // isShowing turns true even when the view is only unhidden, and initView adds a new view
        // synchronously before show returns.
        isShowing = true;
        if (hashMap.containsKey(activity)) {
            hashMap.get(activity).setVisibility(View.VISIBLE);
        } else {
            initView(activity);
        }
    }

    public void dismiss(Activity activity) {
        // For an Activity with no banner this does nothing and leaves isShowing unchanged.
        if (hashMap.containsKey(activity)) {
            hashMap.get(activity).setVisibility(View.GONE);
            isShowing = false;
        }
    }

    /**
     * 后台配置开关打开，
     * 有多个网络可以切换，
     * 且已登录
     */
    public static boolean canShowDialog() {
        IpRepository repo = BaseApplication.getRepoManager().getRepo(IpRepository.class);
        List<WebServer> servers = repo.getAllServers();
        // The build-config value is unboxed from Boolean, so a null there would throw. The null
        // check on servers runs before size().
        return (Boolean) BuildConfigUtils.getBuildConfig(13, 1) && servers != null && servers.size() > 1  && Session.getIsLogin();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) Session.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when the Wi-Fi network info reports connected; mobile data alone gives false.
        return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }
}
