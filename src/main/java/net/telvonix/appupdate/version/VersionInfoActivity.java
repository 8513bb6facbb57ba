package net.telvonix.appupdate.version;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.telvonix.appupdate.R;
import net.telvonix.appupdate.update.AppInfo;
import net.telvonix.appupdate.update.AppUpdateManager;
import net.telvonix.appupdate.update.VersionInfoBean;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.platform.utils.ApkUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.provider.tools.image.QRCodeUtil;
import net.telvonix.provider.tools.network.AppStoreUtil;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionInfoActivity extends BaseActivity {
    private HeaderLayout headerLayout;

    private ImageView iconImage;
    private TextView namevText;
    private TextView versionText;
    private View newCardView;
    private TextView newVersionText;
    private View historyView;
    private ImageView qrCodeImage;
    private TextView agreementText;

    /**
     * Set in initData and read by the QR background task and getShareUrl, so it must be assigned
     * before createQrCode runs.
     */
    private AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.version_title);
        iconImage = (ImageView) findViewById(R.id.activity_version_info_app_icon);
        namevText = (TextView) findViewById(R.id.activity_version_info_app_namev);
        versionText = (TextView) findViewById(R.id.activity_version_info_version_name);
        newCardView = findViewById(R.id.activity_version_info_new_card);
        newVersionText = (TextView) findViewById(R.id.activity_version_info_new);
        historyView = findViewById(R.id.activity_version_info_history);
        qrCodeImage = (ImageView) findViewById(R.id.activity_version_info_qrcode);
        agreementText = (TextView) findViewById(R.id.software_service_agreement);

        // The card starts disabled so it cannot be tapped before the first version check;
        // parseResponse enables it only when an update is found.
        newCardView.setEnabled(false);
        newCardView.setOnClickListener(new CheckUpdateClickListener(this));

        historyView.setOnClickListener(new HistoryClickListener(this));

        agreementText.setOnClickListener(new AgreementClickListener(this));
    }

    private void initData() {
        appInfo = AppUpdateManager.getAppInfo(activity);

        iconImage.setImageResource(appInfo.getIcon());
        namevText.setText(appInfo.getApkName());
        versionText.setText(getString(R.string.current_version) + appInfo.getVersionName());

        // getShareUrl runs on the main thread here; only the QR encoding below moves to a
        // background thread.
        createQrCode(getShareUrl());     //下载地址

        checkVersion();
    }

    private void createQrCode(final String shareUrl) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Width and height both come from this one dimension, so the QR image is square.
                int create_qrcode_width = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_168);
                // The image goes to a fixed file in the disk cache, so each run overwrites the
                // last one, and this path is what gets emitted.
                String imgPath = PathUtils.getDiskCacheDir() + File.separator + "qrcode.dat";

                Bitmap qrBitmap = BitmapFactory.decodeResource(getResources(), appInfo.getIcon());
                boolean result = QRCodeUtil.createQRImage(shareUrl, create_qrcode_width, create_qrcode_width, qrBitmap, imgPath);
                if (result) {
                    subscriber.onNext(imgPath);
                } else {
                    subscriber.onError(null);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<String>() {

            // Reached when createQRImage reports failure; the QR view is left as it was.
            @Override
            public void onError(Throwable e) {
                ToastUtil.toast(R.string.create_qrcode_fail);
            }

            @Override
            public void onNext(String s) {
                // Caching is bypassed because the file name never changes while its contents can.
                ImageUtils.displayImageNoCache(qrCodeImage, s, -1);
            }
        });
    }

    /**
     * The app id is appended directly to the app store's address, with no separator added here.
     */
    private String getShareUrl() {
        return AppStoreUtil.baseUrl() + appInfo.getAppId();
    }


    /**
     * Package-visible so CheckUpdateClickListener can trigger a recheck.
     */
    final void checkVersion() {
        new AppUpdateManager(activity).update(false, new SimpleListener<VersionInfoBean>() {
            @Override
            public void done(VersionInfoBean updateBean, Exception e) {
                // Reads the installed version afresh and compares its version name with the
                // server's versioncode via ApkUtils.isNeedUpdate.
                AppInfo appInfo = AppUpdateManager.getAppInfo(activity);
                String oldVersion = appInfo.getVersionName();
                String newVersion = updateBean.versioncode;
                boolean needUpdate = ApkUtils.isNeedUpdate(oldVersion, newVersion);

                parseResponse(needUpdate, newVersion, updateBean.description);
            }
        });
    }

    /**
     * Only needUpdate changes the screen. A newer version shows the found-new-version text in the
     * theme color and enables the card; otherwise the latest-version text appears in the black_65
     * color and the card is disabled.
     */
    private void parseResponse(boolean needUpdate, String newVersion, String newVersionDesc) {
        if (needUpdate) {
            newVersionText.setText(getString(R.string.find_new_version));
            newVersionText.setTextColor(getResources().getColor(R.color.theme));
            newCardView.setEnabled(true);
        } else {
            newVersionText.setText(getString(R.string.the_latest_version));
            newVersionText.setTextColor(getResources().getColor(R.color.black_65));
            newCardView.setEnabled(false);
        }
    }
}
