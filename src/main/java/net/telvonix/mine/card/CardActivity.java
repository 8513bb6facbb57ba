/*
 * Shows the signed-in user's business card and lets the user save or share it as an image.
 * onCreate binds the views and then requests the user's details. On success setData fills in the
 * text, loads the avatar and starts building a QR code from a vCard made of the same fields. The
 * QR code is generated on a new thread into a fixed cache file and displayed on the main thread.
 * Saving and sharing both go through saveCardView, which renders the card once into a DCIM file
 * and keeps its path in cardImagePath.
 */
package net.telvonix.mine.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.mine.R;
import net.telvonix.platform.api.ContactApi;
import net.telvonix.platform.bean.UserInfo;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.ui.scanlogin.handler.ScanVCardHandler;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.IntentUtils;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.provider.tools.image.QRCodeUtil;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.HeaderLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardActivity extends BaseActivity {
    private HeaderLayout headerLayout;
    private ImageView avatarImage;
    private TextView orgNameText;
    private TextView nameText;
    private TextView otherInfoText;
    private ImageView qrCodeImage;
    private TextView shareText;
    private TextView saveText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        initView();
        initData();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.persion_card);
        avatarImage = findViewById(R.id.activity_card_avatar);
        orgNameText = findViewById(R.id.activity_card_orgName);
        nameText = findViewById(R.id.activity_card_name);
        otherInfoText = findViewById(R.id.activity_card_other_info);
        qrCodeImage = findViewById(R.id.activity_card_qrcode);
        shareText = findViewById(R.id.activity_card_share);
        saveText = findViewById(R.id.activity_card_save);
        // The share and save clicks go to listener classes that pass them through the click
        // aspects before calling back into this activity.
        shareText.setOnClickListener(new ShareClickListener(this));
        saveText.setOnClickListener(new SaveClickListener(this));
    }

    private void initData() {
        // Fetches details for the session's own user id, and the response is converted into a
        // UserInfo before onNext receives it.
        ApiProxy.newProxyInstance(ContactApi.class).employeeDetail(Session.getUserId()).convert(UserInfo.class).subscribe(new SimpleSubscriber<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                // The progress dialog is closed on both the success path and the error path.
                closeProgressDialog();
                setData(userInfo);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                closeProgressDialog();
                ToastUtil.showIOErrorToast(throwable);
            }
        });
    }

    private void setData(final UserInfo userInfo) {
        // The avatar is loaded by the session's user id, not from the fetched UserInfo.
        NetFileUtil.loadAvatar(avatarImage, Session.getUserId());
        orgNameText.setText(userInfo.getOrgName());
        nameText.setText(userInfo.getUserName());
        otherInfoText.setText(userInfo.getPhone() + "\n" +
                userInfo.getPosName() + "\n" +
                userInfo.getAddress());
        // The QR code encodes the name, organization, position and phone shown on the card, plus
        // the email, which is not shown as text.
        createQrCode(ScanVCardHandler.createVCard(userInfo.getUserName(), userInfo.getOrgName(), userInfo.getPosName(), userInfo.getPhone(), userInfo.getEmail()));
    }

    /**
     * Stays empty until the first successful saveCardView. After that the card is not rendered again while
     * this activity lives, so later data changes are not reflected in the image.
     */
    String cardImagePath = "";

    private void createQrCode(final String content) {
        Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Runs on the new thread from subscribeOn, and the QR image is square,
                        // sized from the size60 dimension.
                        int qrSize = activity.getResources().getDimensionPixelOffset(R.dimen.size60);
                        // The file name is fixed, so each generation overwrites the previous QR
                        // image in the disk cache.
                        final String filePath = PathUtils.getDiskCacheDir() + File.separator + "qrcode.dat";
                        // The path is emitted only when createQRImage reports success.
                        boolean isCreateSuccess = QRCodeUtil.createQRImage(content, qrSize, qrSize, null, filePath);
                        if (isCreateSuccess) {
                            subscriber.onNext(filePath);
                        } else {
                            subscriber.onError(null);
                        }
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure in generation ends here with a toast, and the QR view is
                        // left untouched.
                        ToastUtil.toast(R.string.create_qr_code_fail);
                    }

                    @Override
                    public void onNext(String url) {
                        // observeOn moves this to the main thread, so updating the ImageView here
                        // is allowed.
                        ImageUtils.displayImage(qrCodeImage, url, R.drawable.qrcode_scan_blue);
                    }
                });
    }

    /**
     * Renders the card view through its drawing cache into DCIM as <userId>_card.png. This happens
     * only until a render succeeds; later calls reuse the existing path.
     */
    final void saveCardView() {
        // A non-empty path means an earlier render succeeded, so that file is reused.
        if (TextUtils.isEmpty(cardImagePath)) {
            // The path is set before rendering and cleared on each failure below, so the emptiness
            // check above stays accurate.
            cardImagePath = PathUtils.getSDDCIMDir() + File.separator + Session.getUserId() + "_card.png";
            View view = findViewById(R.id.activity_card_view);
            // The drawing cache is enabled before getDrawingCache is read and destroyed after the
            // write to release the bitmap.
            view.setDrawingCacheEnabled(true);
            view.invalidate();
            Bitmap bitmap = view.getDrawingCache();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(cardImagePath);
                // The quality value does not matter for lossless PNG. A false return clears the
                // path so the next call tries again.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    cardImagePath = "";
                }
            } catch (FileNotFoundException e) {
                cardImagePath = "";
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not the write succeeded, and a failure to close
                // also clears the path.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        cardImagePath = "";
                        e.printStackTrace();
                    }
                }
            }
            view.destroyDrawingCache();
        }
    }

    private void share() {
        saveCardView();
        Uri contentUri = null;
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                File file = new File(cardImagePath);
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), cardImagePath, file.getName(), "");
                if (path != null) {
                    contentUri = Uri.parse(path);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            contentUri = IntentUtils.resolveFileUri(this, new File(cardImagePath));
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    /**
     * Renders or reuses the card image, then asks the media scanner to index that path. The
     * success toast is posted through runOnUiThread rather than shown directly from the scan
     * callback.
     */
    final void save() {
        saveCardView();
        MediaScannerConnection.scanFile(activity.getApplicationContext(),
                new String[]{cardImagePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.toast(R.string.savecard_success);
                            }
                        });
                    }
                });
    }

}
