package net.telvonix.appupdate.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.telvonix.appupdate.R;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.network.AppStoreUtil;
import net.telvonix.provider.tools.ui.ToastUtil;

/**
 * Checks the app store for the newest published version. The listener gets that version; with
 * showDialog, a newer version than the installed one is offered for download (the app store's
 * download page, the same address as the version screen's QR code).
 */
public class AppUpdateManager {
    private final Context context;

    public AppUpdateManager(Context context) {
        this.context = context;
    }

    public static AppInfo getAppInfo(Context context) {
        String label = "", versionName = "";
        try {
            label = ApkUtils.getAppLabel(context);
            versionName = ApkUtils.getAppVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AppInfo(context.getApplicationInfo().icon, label, versionName, ApkUtils.getAppId());
    }

    /** True when the published version is newer than the installed one. */
    public boolean hasNewVersion(VersionInfoBean latest) {
        String installed = getAppInfo(context).getVersionName();
        return latest != null && latest.versioncode != null && installed != null
                && ApkUtils.isNeedUpdate(installed, latest.versioncode);
    }

    /**
     * Fetches the newest version. Only a reply with a version reaches the listener; a failed
     * request or an empty list shows a toast instead.
     */
    public void update(boolean showDialog, SimpleListener<VersionInfoBean> listener) {
        AppStoreUtil.getAppVersionList(context, 1, 1).convert(VersionInfoResp.class)
                .subscribe(new SimpleSubscriber<VersionInfoResp>() {
                    @Override
                    public void onNext(VersionInfoResp resp) {
                        if (resp == null || !"success".equals(resp.getResult())
                                || resp.getRows() == null || resp.getRows().isEmpty()) {
                            ToastUtil.toast(R.string.the_latest_version);
                            return;
                        }
                        VersionInfoBean latest = resp.getRows().get(0);
                        if (showDialog && hasNewVersion(latest)) {
                            showUpdateDialog(latest);
                        }
                        if (listener != null) {
                            listener.done(latest, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                    }
                });
    }

    private void showUpdateDialog(VersionInfoBean latest) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.find_new_version) + " " + latest.versioncode)
                .setMessage(latest.description)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.download, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(AppStoreUtil.baseUrl() + getAppInfo(context).getAppId()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                })
                .show();
    }
}
