/*
 * Shows a bottom sheet that lists the configured web servers and lets the user switch to another
 * one. `initView` loads the server list from `IpRepository` and marks the one in use. Tapping a
 * row moves the selection and enables the save button only for a server other than the one in use.
 * The save button asks for confirmation, then `switchNetwork` stores the new server name off the
 * main thread. It then logs in again with the session's saved credentials, and depending on the
 * login callback either restarts the app, shows a toast, or offers a password reset.
 */
package net.telvonix.platform.safe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.R;
import net.telvonix.platform.repo.repos.IpRepository;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.webservice.WebServer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 切换网络Fragment
 */
public class SwitchWebserverPopFragment extends BottomSheetDialogFragment {

    private IpRepository ipRepository;
    private RecyclerView rv_choose_webserver;
    private SwitchWebserverListAdapter adapter;
    private int currPos;
    private TextView tv_conserve;
    /**
     * Shared instance handed out by `getInstance`; it is created lazily on first use and kept for
     * the life of the process.
     */
    private static SwitchWebserverPopFragment instance;

    /**
     * The repository is looked up once here and used by every later step, so the repo manager must
     * already be set up when the fragment is built.
     */
    public SwitchWebserverPopFragment() {
        ipRepository = (IpRepository) BaseApplication.getRepoManager().getRepo(IpRepository.class);
    }

    /**
     * Double-checked locking: only the first call, or the first of several racing calls that gets
     * the lock, builds the fragment, and later calls return the same object.
     */
    public static SwitchWebserverPopFragment getInstance() {
        if (instance == null) {
            synchronized (SwitchWebserverPopFragment.class) {
                if (instance == null) {
                    instance = new SwitchWebserverPopFragment();
                }
            }
        }
        return instance;
    }

    /**
     * For example, a screen 1920 px high gives a sheet height of 1280 px.
     */
    protected int getPeekHeight() {
        // screen height
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        // set height to two thirds of screen
        return peekHeight * 2 / 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_switch_webserver, container);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mutate the behavior for layout_height of the design_bottom_sheet frame layout
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        // Clears the frame's own background so the inflated layout's background and shape show
        // through.
        bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackground(new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            // Fixes the frame's height to two thirds of the screen instead of letting it wrap its
            // content.
            CoordinatorLayout.LayoutParams layoutParams = ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams());
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
        }
    }

    private void initView(View inflate) {
        rv_choose_webserver = inflate.findViewById(R.id.rv_choose_webserver);
        rv_choose_webserver.setLayoutManager(new LinearLayoutManager(getContext()));
        List<WebServer> allServers = ipRepository.getAllServers();
        String serverName = ipRepository.getInUseServer().serverName;
        // Finds the in-use server's position by building a `WebServer` from its name and using
        // list equality; `indexOf` yields -1 when no entry is equal.
        currPos = allServers.indexOf(new WebServer(serverName));
        adapter = new SwitchWebserverListAdapter(getContext()) {

            @Override
            public void onImageClick(int pos) {
                // The chosen position is kept in the fragment as well, because the save button
                // reads `currPos` when it builds the confirmation.
                SwitchWebserverPopFragment.this.currPos = pos;
                adapter.setCurrPos(SwitchWebserverPopFragment.this.currPos);
                adapter.notifyDataSetChanged();
                // Re-reads the in-use server on each tap; choosing the server already in use greys
                // out and disables the save button, and any other choice enables it.
                if (TextUtils.equals(allServers.get(SwitchWebserverPopFragment.this.currPos).serverName, ipRepository.getInUseServer().serverName)) {
                    tv_conserve.setEnabled(false);
                    tv_conserve.setBackgroundColor(ContextCompat.getColor(SwitchWebserverPopFragment.this.getContext(), R.color.black_98));
                } else {
                    tv_conserve.setEnabled(true);
                    tv_conserve.setBackground(AppCompatResources.getDrawable(SwitchWebserverPopFragment.this.getContext(), R.drawable.bg_switch_webserver_btn));
                }
            }

        };
        adapter.setData(allServers);
        adapter.setCurrPos(currPos);
        rv_choose_webserver.setAdapter(adapter);
        // `tv_conserve` is assigned after the adapter is built, but row taps only arrive once the
        // view is shown, so it is set by the time the click handler reads it.
        tv_conserve = inflate.findViewById(R.id.tv_conserve);
        tv_conserve.setOnClickListener(view -> {
            // Passes the server at the current selection, which is either the initial in-use
            // position or the last tapped row.
            restartPromptDialog(getContext(), allServers.get(currPos));
        });
    }

    private void switchNetwork(final Context context, final WebServer webServer) {
        Observable.just(webServer)
                .map(new Func1<WebServer, Boolean>() {
                    @Override
                    public Boolean call(WebServer webServer) {
                        // Runs on the IO scheduler, so saving the name and reloading the in-use
                        // server stay off the main thread; the login below then runs on the main
                        // thread.
                        ipRepository.saveInUseServerName(webServer.serverName);
                        ipRepository.getInUseServer();
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean o) {
                        // Logs in again with the credentials stored in `Session` against the newly
                        // saved server. The second callback restarts the app, the three after it
                        // show a toast, and the last one opens the password dialog.
                        PlatformService.instance().login(Session.getInputUser(), Session.getInputPwd(),
                                Session.getLandId(),
                                res -> ToastUtil.toast(res),

                                res -> restartApp(context),

                                err -> ToastUtil.toast(err),

                                errMsg -> ToastUtil.toast(errMsg),

                                (errMsg_title, errMsg) -> {
                                    changePwdDialog(context, errMsg_title, errMsg);
                                });
                    }
                });
    }

    public void restartPromptDialog(final Context context, final WebServer webServer) {
        new AlertDialog.Builder(context)
                .setMessage(I18NStringReplace.impl.replace("切换网络后会重启App，是否确认切换"))
                .setPositiveButton(context.getString(R.string.sure), (dialog, which) -> {
                    // Both `SwitchWebserverDialog` flags are reset before switching, so that
                    // dialog is treated as not showing and may be shown again.
                    SwitchWebserverDialog.isShowing = false;
                    SwitchWebserverDialog.dontShowAgain = false;
                    switchNetwork(context, webServer);
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .create().show();
    }

    private void changePwdDialog(final Context context, String pwdErrStr, String errMsg) {
        // When the message contains "error", the dialog cannot be dismissed and offers only the
        // change-password button. Otherwise it also gets a cancel button.
        if (errMsg.contains("error")) {
            new AlertDialog.Builder(context).setMessage(I18NStringReplace.impl.replace(pwdErrStr))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.change_password),
                            (dialog, which) -> PlatformService.instance().performGoResetPasswd(context))
                    .create().show();
        } else {
            new AlertDialog.Builder(context).setMessage(I18NStringReplace.impl.replace(pwdErrStr))
                    .setPositiveButton(context.getString(R.string.change_password),
                            (dialog, i) -> PlatformService.instance().performGoResetPasswd(context))
                    .setNegativeButton(context.getString(R.string.cancel), null).create().show();
        }
    }

    /**
     * restart app
     */
    private void restartApp(Context context) {
        // Rebuilds the launch intent of this package and starts it with
        // `FLAG_ACTIVITY_CLEAR_TASK`, so the app starts over and picks up the newly saved server.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

}
