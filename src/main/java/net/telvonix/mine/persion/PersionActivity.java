/*
 * Shows and edits the signed-in user's profile. onCreate registers the image loader and cropper,
 * builds the views, then loads the employee record, which setData copies into the fields and
 * stores as a baseline. A shared text watcher compares phone and email edits, or a newly picked or
 * cropped avatar, against that baseline and turns the header's save menu on or off. Saving checks
 * both fields, then sends the contact update and the avatar upload as separate requests. Their
 * callbacks meet in sumListener, so the success message and the reload happen once.
 */
package net.telvonix.mine.persion;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.mine.R;
import net.telvonix.platform.api.ContactApi;
import net.telvonix.platform.bean.UserInfo;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.ui.LkSignatureActivity;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.IntentUtils;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.image.ImageUtils;
import net.telvonix.provider.tools.storage.PathUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.HeaderLayout;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;

import org.json.JSONArray;
import org.json.JSONException;

public class PersionActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must
     * differ from the others so a result reaches the right case.
     */
    private static final int REQUEST_SIGN = 0x06;
    private static final int REQUEST_CAMERA = 0x04;
    private static final int REQUEST_CROP = 0x05;
    public static final int REQUEST_IMAGE = 0xffff;
    HeaderLayout headerLayout;
    private View avatarView;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView sexText;
    private TextView birthText;
    EditText phoneEdit;
    EditText emailEdit;
    private TextView posText;
    private TextView orgText;
    private TextView addrText;
    private TextView signatureText;//电子签名入口
    private ImageView signatureImage;
    private RelativeLayout signatureLyt;
    /**
     * Path of an avatar that was picked or cropped but not yet uploaded; empty means no pending
     * avatar change, which is what the watcher and savePersionInfo test.
     */
    String localPicUrl = "";
    /**
     * Path the camera writes to; it is set when the camera intent is launched and read back as the
     * crop source.
     */
    private String tmpTakeCamera = "";
    String oldInfo = "";
    /**
     * Lets sumListener skip the first of two success callbacks when both requests run; it is reset
     * before each save.
     */
    boolean firstSum = true;
    private TextWatcher textWatcher;
    /*默认头像*/
    boolean defaultAvatar = true;
    /**
     * Crop output file, created on first need and then reused for every later crop in this
     * activity.
     */
    private Uri destUri;
    /**
     * Signature file id kept as JSON array text, e.g. ["id"]; setData reads element 0 from it.
     */
    private String signDocId;
    private String empNo;

    @Override
    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        // keyboardEnable makes the bar take part in soft-keyboard resizing, so the edit fields are
        // not covered.
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion);
        // Order matters: the loaders must be registered before any picker opens, and the views
        // must exist before initData's callback fills them.
        initCrop();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers BoxingGlideLoader as Boxing's media loader and BoxingUcrop as its cropper through
     * their getInstance singletons; selectPictureAndCrop depends on both.
     */
    private void initCrop() {
        BoxingGlideLoader boxingGlideLoader = new BoxingGlideLoader();
        BoxingMediaLoader.getInstance().init(boxingGlideLoader);
        BoxingCrop.getInstance().init(new BoxingUcrop());
    }

    /**
     * Builds a file URI for a new PNG in Boxing's cache dir, named by the current time in
     * milliseconds, e.g. <cacheDir>/<millis>.png. If no cache dir is available it toasts and
     * leaves destUri null.
     */
    private void getDestUri() {
        String writeDir = BoxingFileHelper.getCacheDir(this);
        if (TextUtils.isEmpty(writeDir)) {
            toast(R.string.storage_device_error);
            return;
        }
        destUri = new Uri.Builder()
                .scheme("file")
                .appendPath(writeDir)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();
    }

    private void initView() {
        headerLayout = findViewById(R.id.headerLayout);
        headerLayout.setTitle(R.string.persion_info);

        avatarView = findViewById(R.id.persion_head_rl);
        avatarImage = findViewById(R.id.persion_avatar_image);
        nameText = findViewById(R.id.persion_name_text);
        sexText = findViewById(R.id.persion_sex_text);
        birthText = findViewById(R.id.persion_birth_text);
        phoneEdit = findViewById(R.id.persion_phone_edit);
        emailEdit = findViewById(R.id.persion_email_edit);
        posText = findViewById(R.id.persion_position_text);
        orgText = findViewById(R.id.persion_orgname_text);
        addrText = findViewById(R.id.persion_address_text);

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });

        NetFileUtil.loadAvatar(avatarImage, Session.getUserId());

        textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every keystroke in either field, and also when onActivityResult
                // calls it directly; the CharSequence arguments are ignored, so null is accepted.
                boolean editChange = !(phoneEdit.getText().toString() + "#" + emailEdit.getText().toString()).equals(oldInfo);
                boolean avatarChange = !TextUtils.isEmpty(localPicUrl);
                if (editChange || avatarChange) {
                    // Enabling save means theme-coloured menu text plus a click listener.
                    // Disabling greys the text and removes the listener, so a grey menu does
                    // nothing.
                    headerLayout.setMenuDescColor(ThemeUtil.getThemeColor(PersionActivity.this));
                    headerLayout.setOnMenuClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            savePersionInfo();
                        }
                    });
                } else {
                    headerLayout.setMenuDescColor(R.color.colorHint);
                    headerLayout.setOnMenuClickListener(null);
                }
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        emailEdit.addTextChangedListener(textWatcher);
        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cursor stays hidden until the field is touched; returning false leaves the
                // touch to the EditText, so focus and selection still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    phoneEdit.setCursorVisible(true);
                }
                return false;
            }
        });
        emailEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    emailEdit.setCursorVisible(true);
                }
                return false;
            }
        });
        // Hidden at first, and hidden again after a successful save.
        phoneEdit.setCursorVisible(false);
        emailEdit.setCursorVisible(false);
        //电子签名
        signatureText = findViewById(R.id.persion_signature_text);
        signatureLyt = findViewById(R.id.persion_address_Lyt);
        // The signature row is shown only when this build config entry is true; the cast expects
        // getBuildConfig to return a Boolean for it.
        signatureLyt.setVisibility((Boolean) BuildConfigUtils.getBuildConfig(17, 1) ? View.VISIBLE : View.GONE);
        signatureText.setOnClickListener(v -> jumpToSignatureActivity());
        signatureImage = findViewById(R.id.persion_signature_image);
        signatureImage.setOnClickListener((View v) -> jumpToSignatureActivity());
    }

    private void jumpToSignatureActivity() {
        // Passes the current signDocId and empNo; the signed result comes back as REQUEST_SIGN in
        // onActivityResult.
        LkSignatureActivity.startWithDocId(this, REQUEST_SIGN, signDocId, empNo, "CMEMPMST", "B7STM00109", "SIGN_IMG_ATTACH", "true");
    }

    private void initData() {
        // Loads the employee record for the session user; sumListener also calls this to reload
        // after a save. Both callbacks close the progress dialog, which covers the save case.
        ApiProxy.newProxyInstance(ContactApi.class).employeeDetail(Session.getUserId()).convert(UserInfo.class)
                .subscribe(new SimpleSubscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo user) {
                        closeProgressDialog();
                        setData(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }
                });
    }

    private void setData(UserInfo user) {
        // The result is ignored; the call only clears the cached head icon for this user.
        NetFileUtil.clearHeadIcon(Session.getUserId()).subscribe(new SimpleSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }
        });
        nameText.setText(user.getUserName());
        sexText.setText(user.getSex());
        birthText.setText(user.getBirthday());
        // setText fires the watcher before oldInfo is updated, which can turn the save menu on;
        // the menu reset below runs afterwards and undoes that.
        phoneEdit.setText(user.getPhone());
        emailEdit.setText(user.getEmail());
        posText.setText(user.getPosName());
        orgText.setText(user.getOrgName());
        addrText.setText(user.getAddress());
        // New baseline, so the fields now count as unchanged.
        oldInfo = user.getPhone() + "#" + user.getEmail();
        // Clearing the pending avatar here means the watcher sees no avatar change after a reload.
        localPicUrl = "";//默认一个长度为0的字符串
        signDocId = user.getSignDocId();
        empNo = user.getEmpNo();

        headerLayout.setMenuDesc(R.string.save);
        headerLayout.setMenuDescColor(R.color.colorHint);
        headerLayout.setOnMenuClickListener(null);
        if (TextUtils.isEmpty(signDocId)) {
            signatureText.setVisibility(View.VISIBLE);
            signatureImage.setVisibility(View.GONE);
        } else {
            signatureText.setVisibility(View.GONE);
            signatureImage.setVisibility(View.VISIBLE);
            try {
                // signDocId is parsed as a JSON array and only its first element is shown; text
                // that is not a JSON array is only logged, and the image stays empty.
                JSONArray jsonArray = new JSONArray(signDocId);
                Object thisSignDocId = jsonArray.get(0);
                String signatureUrl = (String) thisSignDocId;
                String url = NetFileUtil.getUrlForBreakpointDownload(signatureUrl);
                ImageUtils.displayAvatar(signatureImage, url, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keys are the menu labels and values are their actions. LinkedHashMap keeps insertion order,
     * so the menu reads view, camera, album. The popup returns the chosen label, which looks up
     * and runs its action.
     */
    final void showPop() {
        /*弹出头像编辑菜单*/
        final Map<String, Runnable> labels = new LinkedHashMap<>();
        // Sets defaultAvatar as a side effect: a LayerDrawable in the image view is treated as the
        // default avatar, and only a non-default avatar gets the view option.
        if (!(defaultAvatar = avatarImage.getDrawable() instanceof LayerDrawable)) {
            labels.put(getString(R.string.headview_detail), () -> {
                String oldUrl = NetFileUtil.getHeadUrl(Session.getUserId());
                // Previews the pending local file if one was picked; otherwise it shows the server
                // avatar URL.
                String urlImg = TextUtils.isEmpty(localPicUrl) ? oldUrl : localPicUrl;
                List<String> srcList = Arrays.asList(urlImg);
                PictureSelector.preViewImages(this, srcList, 0);
            });
        }
        // Camera capture runs only after the camera permission group is granted.
        labels.put(getString(R.string.change_headview_by_camera), () -> LKPermission.checkPermission(this, new SimpleOnRequestCallback() {
            @Override
            public void requestSuccess() {
                dispatchTakeCameraIntent();
            }
        }, Manifest.permission_group.CAMERA));
        labels.put(getString(R.string.change_headview_by_album), () -> selectPictureAndCrop());
        BottomPopupHelper.showSimpleSingleCheckedBottomPopup(getSupportFragmentManager(), new ArrayList<>(labels.keySet()),
                "", new SimpleListener<String>() {
                    @Override
                    public void done(String key, Exception e) {
                        labels.get(key).run();
                    }
                });
    }

    private void selectPictureAndCrop() {
        // Boxing crops into destUri; if getDestUri found no cache dir, destUri is still null here.
        if (destUri == null) getDestUri();
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                .withMediaPlaceHolderRes(R.drawable.lcim_default_avatar_icon)
                .withCropOption(new BoxingCropOption(destUri)))
                .withIntent(this, BoxingActivity.class)
                .start(this, REQUEST_IMAGE);
    }

    /**
     * An empty phone or email passes the checks; anything else must match the patterns in isPhone
     * and isEmail.
     */
    final void savePersionInfo() {
        if (!isPhone(phoneEdit.getText().toString())) {
            toast(R.string.please_input_valide_phone_number);
            return;
        }
        if (!isEmail(emailEdit.getText().toString())) {
            toast(R.string.please_input_valide_email);
            return;
        }

        final boolean editChange = !(phoneEdit.getText().toString() + "#" + emailEdit.getText().toString()).equals(oldInfo);
        final boolean avatarChange = !TextUtils.isEmpty(localPicUrl);
        // Reset so the paired callbacks of a new save count again from the start.
        firstSum = true;
        // Both requests share this one listener. Success goes to sumListener along with whether
        // both requests were sent; any error closes the dialog and toasts its message.
        SimpleListener listener = new SimpleListener() {
            @Override
            public void done(Object o, Exception e) {
                if (e == null) {
                    sumListener(editChange && avatarChange);
                    phoneEdit.setCursorVisible(false);
                    emailEdit.setCursorVisible(false);
                } else {
                    closeProgressDialog();
                    ToastUtil.toast(e.getMessage());
                }
            }
        };
        // If nothing changed, nothing is sent and no dialog shows.
        if (editChange || avatarChange) showProgressDialog("");
        if (editChange) updateUserInfo(listener);
        if (avatarChange) {
            updateUserPic(listener);
            // Once an avatar upload has started, back returns RESULT_OK to the caller, whether or
            // not the upload succeeds.
            headerLayout.setOnBackClickListener(v -> {
                setResult(RESULT_OK);
                finish();
            });
        }
    }

    /**
     * Accepts empty; otherwise it needs exactly 11 digits starting with 1: "13800000000" passes,
     * while "23800000000" and "1380000000" fail.
     */
    private boolean isPhone(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        String mobile = "^1\\d{10}$";
        return check(mobile, value);
    }

    private boolean isEmail(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        String emailReg = "^[a-z0-9A-Z]+[-|a-z0-9A-Z._]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$" + "$";
        return check(emailReg, value);
    }

    private boolean check(String reg, String value) {
        // Compiled on every call; matches() requires the whole value to match, not just part of
        // it.
        Pattern pattern = Pattern.compile(reg);
        return pattern.matcher(value).matches();
    }

    /**
     * Counts success callbacks. With both changes, the first success sees both && firstSum, clears
     * firstSum and returns; the second closes the dialog, toasts and reloads. With one change, the
     * single success goes straight through. If one of two fails, its error closes the dialog and
     * the other success only clears firstSum, so no success message shows.
     */
    private void sumListener(boolean both) {
        if (both && firstSum) {
            firstSum = false;
            return;
        }
        closeProgressDialog();
        ToastUtil.toast(R.string.save_persion_info_success);
        // Reloads the uploaded avatar and fetches the profile again, which resets oldInfo and
        // localPicUrl through setData.
        NetFileUtil.loadPersonAvatar(avatarImage, Session.getUserId());
        initData();
    }

    private void updateUserInfo(final SimpleListener listener) {

        ApiProxy.newProxyInstance(ContactApi.class)
                .employeeUpdate(phoneEdit.getText().toString(), emailEdit.getText().toString())
                .convert(UserUpdateResp.class)
                .subscribe(new SimpleSubscriber<UserUpdateResp>() {
                    @Override
                    public void onNext(UserUpdateResp resp) {
                        // Only result 1 counts as success; any other value becomes an error
                        // carrying the server message, or the generic failure text when that
                        // message is empty.
                        if (resp.result == 1) {
                            listener.done(null, null);
                        } else {
                            if (TextUtils.isEmpty(resp.msg)) {
                                resp.msg = getString(R.string.save_persion_info_fail);
                            }
                            listener.done(null, new Exception(resp.msg));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are toasted here and also passed on as a generic failure,
                        // so the listener shows a second toast.
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                        listener.done(null, new Exception(getString(R.string.request_failed)));
                    }
                });

    }

    private void updateUserPic(final SimpleListener listener) {
        // Uploads the pending local file; any onNext counts as success, and the returned string is
        // not checked.
        NetFileUtil.uploadAvatar(Session.getUserId(), localPicUrl).convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {

                    @Override
                    public void onNext(String ret) {
                        listener.done(null, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showIOErrorToast(e);
                        listener.done(null, new Exception(getString(R.string.request_failed)));
                    }
                });
    }

    private void dispatchTakeCameraIntent() {
        // The path is stored in tmpTakeCamera as the intent is built, so onActivityResult can find
        // the photo.
        startActivityForResult(IntentUtils.getTakePhotoIntent(this,
                tmpTakeCamera = PathUtils.getPicturePathByCurrentTime(this)),
                REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are ignored, and all state stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    //裁剪图片
                    if (destUri == null) getDestUri();
                    // The raw camera path is only the crop source. localPicUrl is set to the
                    // cropped file path when REQUEST_CROP returns.
                    Uri sourceUri = new Uri.Builder().scheme("file").appendPath(tmpTakeCamera).build();
                    // The camera photo goes through uCrop into destUri as a PNG with a circular
                    // dim overlay; the crop result returns as REQUEST_CROP.
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.PNG);
                    options.setCircleDimmedLayer(true);
                    UCrop.of(sourceUri, destUri).withOptions(options).start(this, REQUEST_CROP);
                    break;
                case REQUEST_IMAGE:
                    List<BaseMedia> medias = Boxing.getResult(intent);
                    // Only the first selected item is used; selectPictureAndCrop configures
                    // single-image mode.
                    localPicUrl = medias.get(0).getPath();
                    ImageUtils.displayImage(avatarImage, localPicUrl, R.drawable.lcim_default_avatar_icon);
                    // Recomputes the save menu now that localPicUrl is non-empty, because no text
                    // change happened to trigger it.
                    textWatcher.onTextChanged(null, 0, 0, 0);
                    break;
                case REQUEST_CROP:
                    // The crop wrote to destUri, so its path becomes the pending avatar.
                    localPicUrl = destUri.getPath();
                    Log.e("localPicUrl", localPicUrl);
                    ImageUtils.displayImage(avatarImage, localPicUrl, R.drawable.lcim_default_avatar_icon);
                    textWatcher.onTextChanged(null, 0, 0, 0);
                    break;
                case REQUEST_SIGN:
                    signatureText.setVisibility(View.GONE);
                    signatureImage.setVisibility(View.VISIBLE);
                    String extra = intent.getStringExtra(LkSignatureActivity.KEY_SIGNATURE);
                    // Wraps the returned id in the same JSON array form that setData parses, e.g.
                    // abc becomes ["abc"], so a later jump to the signature screen passes the new
                    // id.
                    signDocId = "[" + "\"" + extra + "\"" + "]";
                    String url = NetFileUtil.getUrlForBreakpointDownload(extra);
                    ImageUtils.displayAvatar(signatureImage, url, null);
                    break;
            }
        }
    }
}
