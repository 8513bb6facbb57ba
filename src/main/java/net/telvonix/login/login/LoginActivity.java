/*
 * Runs the login screen, which supports password, SMS-code and fingerprint sign-in. onCreate gets
 * the LoginViewModel and initView wires the views and registers LiveData observers. onResume calls
 * the view model's init each time, and those observers then fill in the server picker, logo, org
 * and app names, progress, dialogs and tips, and move on to MainActivity. The login type saved in
 * Session picks which input layout changeLoginView shows and which path login() takes. While a
 * code countdown runs, the CountDownTimer changes the static counter and posts messages to
 * MainHandler, which relabels and recolours getCodeText through the static view fields.
 */
package net.telvonix.login.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.gyf.barlibrary.ImmersionBar;
import com.callezo.captcha.CaptchaPopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.fingermanager.LKFingerManager;
import net.telvonix.fingermanager.SimpleFingerCheckCallback;
import net.telvonix.login.R;
import net.telvonix.login.ip_set.ServerSettingActivity;
import net.telvonix.login.password.ResetPassActivity;
import net.telvonix.platform.BaseApplication;
import net.telvonix.platform.fingerprint.FingerPrintAuthHelper;
import net.telvonix.platform.ui.MainActivity;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.bean.LoginTypeEnum;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.StringUtils;
import net.telvonix.provider.tools.image.PhotoUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.provider.vpn.IVpn;
import net.telvonix.widget.popupwindow.newly.BottomPopupHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 登录页面
 */

public class LoginActivity extends BaseActivity {
    EditText usernameTxt, passwordTxt, serverTxt;
    RelativeLayout serverLayout;
    ImageView logoImage;
    TextView orgNameText;
    TextView appNameText;
    /**
     * Static so that the static MainHandler and changeGetCodeTextColor can reach them. They point
     * at the views of the most recently created LoginActivity, and onDestroy clears them.
     */
    static EditText phoneText;
    EditText codeText;
    static TextView getCodeText;
    LinearLayout fingerLyt;
    LinearLayout inputPasswordLayout;
    LinearLayout inputPhoneLayout;
    TextView loginWayText;
    LinearLayout loginWayLayout;
    LinearLayout otherLoginWay;
    /**
     * MainHandler keeps only a weak reference to this activity, and both countdown callbacks send
     * their label updates through it.
     */
    MainHandler handler = new MainHandler(this);//发送验证码
    LoginViewModel mViewModel;
    /**
     * 60 means no countdown is running. Any other value means a code was just sent, so clicks on
     * getCodeText and recolouring from phone edits are ignored until onFinish or onDestroy puts it
     * back to 60.
     * It is static, so it is shared by every instance of this activity.
     */
    static int counter = 60;//发送验证码时的倒计时
    /**
     * 倒计时的过程
     */
    CountDownTimer countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
        // Each tick lowers counter and posts a what=1 message whose text is counter followed by
        // retrieve_verification_code. For example, the first tick lowers 60 to 59, so the button
        // reads 59 and then that string.
        @Override
        public void onTick(long millisUntilFinished) {
            counter--;
            Bundle b = new Bundle();
            Message msg = Message.obtain();
            b.putString("message", counter + getString(R.string.retrieve_verification_code));
            msg.setData(b);
            msg.what = 1;
            handler.sendMessage(msg);
        }

        // The what=2 message is queued before counter goes back to 60, so when MainHandler handles
        // it after this returns, changeGetCodeTextColor sees 60 and can restore the active style.
        @Override
        public void onFinish() {
            Bundle b = new Bundle();
            Message msg = Message.obtain();
            b.putString("endMessage", getString(R.string.get_verification_code));
            msg.setData(b);
            msg.what = 2;
            handler.sendMessage(msg);
            counter = 60;
        }
    };


    /**
     * The view model must be assigned before initView, because initView registers observers on its
     * LiveData and calls into it from listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_login);
        mViewModel = (LoginViewModel) BaseApplication.getRepoViewModel(this, LoginViewModel.class);
        IVpn.instance.setActivity(this);
        initView();
    }

    /**
     * Sets up the status bar with dark icons and pan-style keyboard handling, and stores it in the
     * inherited immersionBar field.
     */
    @Override
    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);
        immersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        immersionBar.init();
    }

    /**
     * Data is requested again each time the screen comes to the front, including on return from
     * ServerSettingActivity, which set_ip_img opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }


    /**
     * 渲染
     */
    public void initView() {

        // 与服务器和用户名相关的输入框
        usernameTxt = (EditText) findViewById(R.id.user_name_et);
        passwordTxt = (EditText) findViewById(R.id.pass_word_et);
        serverTxt = (EditText) findViewById(R.id.server_choose);
        serverLayout = (RelativeLayout) findViewById(R.id.server_choose_layout);
        logoImage = (ImageView) findViewById(R.id.login_logo);
        orgNameText = (TextView) findViewById(R.id.org_name_text);
        appNameText = (TextView) findViewById(R.id.app_name_text);
        phoneText = (EditText) findViewById(R.id.phoneText);
        codeText = (EditText) findViewById(R.id.codeText);
        getCodeText = (TextView) findViewById(R.id.getCodeText);
        fingerLyt = (LinearLayout) findViewById(R.id.fingerprintLyt);
        // Fingerprint login starts only from this click; fingerManagerSupport does the device
        // checks.
        fingerLyt.setOnClickListener(v -> {
            fingerManagerSupport();
        });
        inputPasswordLayout = (LinearLayout) findViewById(R.id.inputPassword);
        inputPhoneLayout = (LinearLayout) findViewById(R.id.inputPhone);
        loginWayText = (TextView) findViewById(R.id.loginWayText);
        loginWayLayout = (LinearLayout) findViewById(R.id.loginWayLayout);
        otherLoginWay = (LinearLayout) findViewById(R.id.otherLoginWay);

        ImageView set_ip_img = (ImageView) findViewById(R.id.set_ip_img);
        set_ip_img.setOnClickListener((View v) -> startActivity(new Intent(LoginActivity.this, ServerSettingActivity.class)));
        // 选择服务器
        serverTxt.setOnClickListener((View v) -> {
            List<String> list = new ArrayList<>();
            // This expects serverNames to already hold a value. The names are localised for
            // display only.
            for (String s : mViewModel.serverNames().getValue()) {
                list.add((String) I18NStringReplace.impl.replace(s));
            }
            BottomPopupHelper.showSimpleSingleCheckedBottomPopup(getSupportFragmentManager(), list, getString(R.string.select_server),
                    new SimpleListener<String>() {
                        @Override
                        public void done(String s, Exception e) {
                            // The chosen display string is mapped back to its position, and that
                            // position is the same as in serverNames. If two localised names are
                            // equal, indexOf returns the first one.
                            mViewModel.saveInUseServer(list.indexOf(s));
                        }
                    });
        });

        findViewById(R.id.login_btn).setOnClickListener(v -> login());

        // Any username edit, including one made by setText, clears the password, so a restored
        // password stays only if the username is set before it.
        usernameTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                passwordTxt.setText(null);
            }
        });
        //找回本地用户信息
        if ("01".equals(Session.getIsRememberFlag())) {//记住用户名
            usernameTxt.setText(Session.getInputUser());
            usernameTxt.setSelection(usernameTxt.getText().length());
        } else if ("02".equals(Session.getIsRememberFlag())) {//记住密码
            usernameTxt.setText(Session.getInputUser());
            // The password is set after the username, because the username watcher would otherwise
            // wipe it.
            passwordTxt.setText(Session.getInputPwd());
        } else if ("00".equals(Session.getIsRememberFlag())) {//不保存
            usernameTxt.setText("");
            passwordTxt.setText("");
        } else if ("03".equals(Session.getIsRememberFlag())) {//只保存上次输入的用户名
            usernameTxt.setText(Session.getInputUser());
            usernameTxt.setSelection(usernameTxt.getText().length());
        }

        //是否支持指纹认证
        fingerLyt.setVisibility(FingerPrintAuthHelper.getInstance().isAuthSupport() ? View.VISIBLE : View.GONE);

        // Edits to the phone number recolour the get-code button only when no countdown is
        // running.
        phoneText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (counter != 60) {
                    return;
                }
                changeGetCodeTextColor(activity);
            }
        });
        // Clicks are ignored while a countdown runs, and an empty phone number only shows a toast.
        // Otherwise the captcha popup runs first, and its callback asks the view model to send the
        // code.
        getCodeText.setOnClickListener(v -> {
            if (counter != 60) {
                return;
            }
            if (TextUtils.isEmpty(phoneText.getText())) {
                toast(getString(R.string.phone_empty));
                return;
            }
            new CaptchaPopupWindow().showPopupWindow(activity, () -> {
                mViewModel.sendCode(phoneText.getText().toString(), new SimpleListener<String>() {
                    @Override
                    public void done(String s, Exception e) {
                        super.done(s, e);
                        try {
                            // The reply is read as JSON. A false or missing "result" shows the
                            // server's message; true confirms and starts the countdown. If parsing
                            // fails, only a stack trace is printed and nothing is shown.
                            JSONObject jsonObject = new JSONObject(s);
                            boolean result = jsonObject.optBoolean("result", false);
                            String message = jsonObject.optString("message");
                            if (!result) {
                                toast(message);
                            } else {
                                toast(getString(R.string.verification_code_sent));
                                // From here on counter stays below 60 until onFinish or onDestroy
                                // resets it, which blocks new requests.
                                countDownTimer.start();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            });
        });

        // A positive saved top value becomes the settings icon's top margin. Zero or a negative
        // value keeps the layout's margin.
        if (Session.getTop() > 0) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) set_ip_img.getLayoutParams();
            marginLayoutParams.topMargin = Session.getTop();
            set_ip_img.setLayoutParams(marginLayoutParams);
        }
        // The server row is shown only when there is more than one server. With one server it
        // stays hidden.
        mViewModel.serverNames().observe(this, serverNames -> serverLayout.setVisibility(serverNames.size() > 1 ? View.VISIBLE : View.GONE));
        mViewModel.inUseServer().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String serName) {
                serverTxt.setText((String) I18NStringReplace.impl.replace(serName));
            }
        });
        // A null response is skipped. The logo is decoded from base64, and if decoding gives no
        // bitmap the layout's image stays. Password login is forced when no login type is saved or
        // SMS login is turned off.
        mViewModel.getLogo().observe(this, resp -> {
            if (null == resp) {
                return;
            }
            Bitmap bitmap = PhotoUtil.base64ToBitmap(resp.getOrgLogo());
            if (null != bitmap) {
                logoImage.setImageBitmap(bitmap);
            }
            orgNameText.setText(resp.getOrgNam());
            appNameText.setText(resp.getAppNam());
            if (TextUtils.isEmpty(Session.getLoginType()) || !resp.isShowSmsLogin()) {
                Session.saveLoginType(LoginTypeEnum.LOGIN_BY_PASSWORD);
            }
            loginWayLayout.setVisibility(resp.isShowSmsLogin() ? View.VISIBLE : View.GONE);
            loginWayLayout.setOnClickListener(v -> {
                if (resp.isShowSmsLogin()) {
                    // This toggles the mode: password becomes phone, and any other saved value
                    // becomes password.
                    Session.saveLoginType(Session.getLoginType().equals(String.valueOf(LoginTypeEnum.LOGIN_BY_PASSWORD)) ? LoginTypeEnum.LOGIN_BY_PHONE : LoginTypeEnum.LOGIN_BY_PASSWORD);
                }
                changeLoginView();
            });

            // The "other login" area shows if the fingerprint button or the login-way switch is
            // visible, and is hidden only when both are gone.
            otherLoginWay.setVisibility(fingerLyt.getVisibility() == View.VISIBLE || loginWayLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            changeLoginView();
        });

        //检查版本升级
        PlatformService.instance().performCheckVersionUpdateListener(this, true);

        // Shows or closes the progress dialog as the view model's flag changes.
        mViewModel.showProgress.observe(this, show -> {
            if (show) {
                showProgressDialog("");
            } else {
                closeProgressDialog();
            }
        });
        // A cause of "error" gives a dialog that cannot be cancelled and only offers a password
        // change. Any other cause also offers Cancel, which logs in anyway.
        mViewModel.showDialog.observe(this, showDialogBean -> {
            if (TextUtils.equals("error", showDialogBean.getCause())) {
                new AlertDialog.Builder(activity)
                        .setMessage((String) I18NStringReplace.impl.replace(showDialogBean.getMsg()))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.change_password), (dialog, which) -> {
                            Intent intent = new Intent(activity, ResetPassActivity.class);
                            startActivity(intent);
                        }).create().show();
            } else {
                new AlertDialog.Builder(activity)
                        .setMessage((String) I18NStringReplace.impl.replace(showDialogBean.getMsg()))
                        .setPositiveButton(getString(R.string.change_password), (dialog, which) -> {
                            Intent intent = new Intent(activity, ResetPassActivity.class);
                            startActivity(intent);
                        }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                            // The username is saved uppercased and trimmed, the same form login()
                            // passes to getSalt, and the session is marked logged in before
                            // MainActivity opens.
                            Session.saveLoginTempInfo(usernameTxt.getText().toString().toUpperCase().trim(), passwordTxt.getText().toString());
                            Session.saveLoginState(true);
                            MainActivity.gonMainActivity(LoginActivity.this);
                        }).create().show();
            }
        });
        mViewModel.showTip.observe(this, s -> toast(s));
        // The emitted value is not used; any emission opens MainActivity.
        mViewModel.goMain.observe(this, aBoolean -> MainActivity.gonMainActivity(LoginActivity.this));

        //找回本地用户信息
        if ("01".equals(Session.getIsRememberFlag())) {//记住用户名
            usernameTxt.setText(Session.getInputUser());
            usernameTxt.setSelection(usernameTxt.getText().length());
            // This second restore pass runs after the first, so its values are what the fields end
            // up holding. It also restores the phone number for "01", "02" and "03", which
            // triggers the phone watcher's recolouring.
            phoneText.setText(Session.getInputPhone());
        } else if ("02".equals(Session.getIsRememberFlag())) {//记住密码
            usernameTxt.setText(Session.getInputUser());
            passwordTxt.setText(Session.getInputPwd());
            phoneText.setText(Session.getInputPhone());
        } else if ("00".equals(Session.getIsRememberFlag())) {//不保存
            usernameTxt.setText("");
            passwordTxt.setText("");
        } else if ("03".equals(Session.getIsRememberFlag())) {//只保存上次输入的用户名
            usernameTxt.setText(Session.getInputUser());
            usernameTxt.setSelection(usernameTxt.getText().length());
            phoneText.setText(Session.getInputPhone());
        }
    }


    /**
     * Delegates to the view model, which feeds the observers registered in initView.
     */
    private void initData() {
        mViewModel.init();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and clearing queued messages stops further countdown updates to
        // getCodeText from this activity.
        countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        // counter is static, so it is reset here so that another instance of this activity does
        // not start blocked.
        counter = 60;
        // The static views are cleared only if they still belong to this activity. If a newer
        // LoginActivity has already replaced them, they are kept.
        if (phoneText == findViewById(R.id.phoneText)) {
            phoneText = null;
            getCodeText = null;
        }
        super.onDestroy();
    }

    //指纹登录
    private void fingerManagerSupport() {
        // Below API 23 (M) the fingerprint click does nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SUPPORT builds a fingerprint prompt and starts listening. Devices without enrolled
            // fingerprints or without the hardware only get a toast.
            switch (LKFingerManager.checkSupport(this)) {
                case SUPPORT:
                    LKFingerManager.build()
                            .setApplication(getApplication())
                            .setTitle(getString(R.string.finger_auth))
                            .setDes(getString(R.string.please_press_finger))
                            .setNegativeText(getString(R.string.cancel))
                            .setFingerCheckCallback(new SimpleFingerCheckCallback() {
                                @Override
                                public void onSucceed() {
                                    // A matching fingerprint reuses the stored username,
                                    // uppercased and trimmed, and the stored password, so it runs
                                    // the same salt-based login as the password form.
                                    mViewModel.getSalt(Session.getInputUser().toUpperCase().trim(), Session.getInputPwd());
                                }

                                @Override
                                public void onError(String cause) {
                                    ToastUtil.toast(getString(R.string.auth_fail));
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtil.toast(getString(R.string.auth_cancel));
                                }
                            })
                            .create();
                    LKFingerManager.updateFingerData(this)
                            .startListener(this);
                    break;
                case SUPPORT_WITHOUT_DATA:
                    ToastUtil.toast(getString(R.string.please_type_in_finger));
                    break;
                case DEVICE_UNSUPPORTED:
                    ToastUtil.toast(getString(R.string.device_not_support_finger));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The saved login type is compared with String.valueOf(LOGIN_BY_PASSWORD). Any other value
     * takes the SMS path.
     */
    private void login() {
        if (Session.getLoginType().equals(String.valueOf(LoginTypeEnum.LOGIN_BY_PASSWORD))) {
            String username = usernameTxt.getText().toString();
            String password = passwordTxt.getText().toString();
            // Emptiness is checked on the raw text, so a username of only spaces passes here and
            // becomes an empty string after trim.
            if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
                toast(getString(R.string.username_pwd_empty));
            } else {
                // Only the username is normalised, for example " abc " becomes "ABC"; the password
                // is sent exactly as typed.
                mViewModel.getSalt(username.toUpperCase().trim(), password);
            }
        } else {
            String phone = phoneText.getText().toString();
            String code = codeText.getText().toString();
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(code)) {
                toast(getString(R.string.phone_code_empty));
            } else {
                // SMS login sends the phone number and code exactly as typed.
                mViewModel.checkCode(phone, code);
            }
        }
    }

    /**
     * This handler is static and holds the activity weakly, so messages still queued do not keep
     * the activity reachable.
     */
    private static class MainHandler extends Handler {

        private final WeakReference<LoginActivity> activityWeakReference;

        private MainHandler(LoginActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoginActivity activity = activityWeakReference.get();
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped. Otherwise
            // both message kinds relabel the button and then recolour it.
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // It uses the static getCodeText, not a field of the referenced activity.
                        getCodeText.setText(msg.getData().getString("message"));
                        break;
                    case 2:
                        getCodeText.setText(msg.getData().getString("endMessage"));
                        break;
                    default:
                        break;
                }
                changeGetCodeTextColor(activity);
            }
        }
    }

    /**
     * The blue style is used only when the phone number is not empty and counter is 60; otherwise
     * the button is gray. For example, with a number typed and counter at 45, it stays gray.
     */
    private static void changeGetCodeTextColor(Context context) {
        getCodeText.setBackground(context.getResources().getDrawable(!TextUtils.isEmpty(phoneText.getText()) && counter == 60 ? R.drawable.drawable_bg_blue_stroke_width1 : R.drawable.drawable_bg_gray_stroke_width1));
        getCodeText.setTextColor(context.getResources().getColor(!TextUtils.isEmpty(phoneText.getText()) && counter == 60 ? R.color.colorBlue : R.color.black_65));
    }

    /**
     * The password inputs show for LOGIN_BY_PASSWORD and the phone inputs for LOGIN_BY_PHONE, and
     * the label offers the other mode. With any other saved value both inputs are hidden and the
     * label offers phone login.
     */
    private void changeLoginView() {
        inputPasswordLayout.setVisibility(Session.getLoginType().equals(String.valueOf(LoginTypeEnum.LOGIN_BY_PASSWORD)) ? View.VISIBLE : View.GONE);
        inputPhoneLayout.setVisibility(Session.getLoginType().equals(String.valueOf(LoginTypeEnum.LOGIN_BY_PHONE)) ? View.VISIBLE : View.GONE);
        loginWayText.setText(getString(Session.getLoginType().equals(String.valueOf(LoginTypeEnum.LOGIN_BY_PASSWORD)) ? R.string.login_way_phone : R.string.login_way_password));
    }
}
