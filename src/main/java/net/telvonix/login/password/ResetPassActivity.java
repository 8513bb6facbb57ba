/*
 * Drives a change-password screen in which the three fields are revalidated on every edit, and the
 * confirm button is enabled only when the old password is filled in, the new one meets the
 * server's required strength level, differs from the old one and matches the confirmation. On
 * start it fetches the required level and minimum length, which the validation reads from shared
 * fields. Confirming encrypts both passwords and chains three requests (old-password check, repeat
 * check, update), each starting the next only on success. Any failure closes the progress dialog
 * and shows a toast, while success ends in a dialog that posts a logout event and finishes the
 * screen.
 */
package net.telvonix.login.password;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.login.R;
import net.telvonix.login.bean.CheckPasswordResp;
import net.telvonix.platform.ui.entry.LoginApi;
import net.telvonix.platform.ui.event.LoginOutEvent;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.safe.BaseInfo;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.safe.SafeUtils;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;
import net.telvonix.widget.HeaderLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码页面
 */
public class ResetPassActivity extends BaseActivity {

	EditText etOldPwd;
	EditText etNewPwd;
	EditText etNewPwdCheck;
	private TextView tvConfirm;
	TextView cbOriginPwd;
	TextView cbNewPwd;
	TextView cbNewPwdCheck;
	private TextView tvOldPwdTips;
	private TextView tvNewPwdTips;

	private TextView tvNewPwdCheckTips;
	private RelativeLayout rlOldPwdTips;
	private RelativeLayout rlNewPwdTips;
	private RelativeLayout rlNewPwdCheckTips;

	/**
	 * Defaults used until initData's response arrives, kept as strings and parsed on every check.
	 * Because every computed level is at least 1, a required level of "-1" accepts any non-empty
	 * new password.
	 */
	private String requiredPwdLevel = "-1";
	private String pwdLength = "6";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pass);
		// initView must run first, since initData's callback sets hints on fields bound there.
		initView();
		initData();
	}

	private void initView() {
		HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.setTitle(R.string.change_pass);
		etOldPwd = (EditText) findViewById(R.id.change_password_old);
		etNewPwd = (EditText) findViewById(R.id.change_password_new);
		etNewPwdCheck = (EditText) findViewById(R.id.change_password_new_check);
		tvConfirm = (TextView) findViewById(R.id.change_password_btn);
		cbOriginPwd = (TextView) findViewById(R.id.change_pwd_show_password_origin);
		cbNewPwd = (TextView) findViewById(R.id.change_pwd_show_password_new);
		cbNewPwdCheck = (TextView) findViewById(R.id.change_pwd_show_password_new_check);
		tvOldPwdTips = (TextView) findViewById(R.id.change_pwd_old_tips);
		tvNewPwdTips = (TextView) findViewById(R.id.change_pwd_new_tips);
		tvNewPwdCheckTips = (TextView) findViewById(R.id.change_pwd_new_check_tips);
		rlOldPwdTips=findViewById(R.id.rl_change_pwd_old_tips);
		rlNewPwdTips=findViewById(R.id.rl_change_pwd_new_tips);
		rlNewPwdCheckTips=findViewById(R.id.rl_change_pwd_new_check_tips);

		// All three fields share this logic, so an edit to any one reruns checkData over all of
		// them and the tips and button state always reflect the whole form.
		etOldPwd.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (checkData()) {
					tvConfirm.setEnabled(true);
				} else {
					tvConfirm.setEnabled(false);
				}
			}
		});
		etNewPwd.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (checkData()) {
					tvConfirm.setEnabled(true);
				} else {
					tvConfirm.setEnabled(false);
				}
			}
		});
		etNewPwdCheck.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (checkData()) {
					tvConfirm.setEnabled(true);
				} else {
					tvConfirm.setEnabled(false);
				}
			}
		});
		cbOriginPwd.setOnClickListener(new ToggleOriginPwdListener());
		cbNewPwd.setOnClickListener(new ToggleNewPwdListener());
		cbNewPwdCheck.setOnClickListener(new ToggleNewPwdCheckListener());
		tvConfirm.setOnClickListener(new ConfirmListener());
	}

	/**
	 * Each toggle keeps its own flag, starting false to match the masked field, and swaps both the
	 * label text and the field's transformation method.
	 */
	private class ToggleOriginPwdListener implements OnClickListener {
		private boolean isChecked = false;

		@Override
		public void onClick(View v) {
			isChecked = !isChecked;
			if(isChecked){
				cbOriginPwd.setText("{see 20sp}");
				// 选择状态 显示明文--设置为可见的密码
				etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				cbOriginPwd.setText("{see2 20sp}");
				// 默认状态 隐藏密码
				etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			// Places the cursor at the length of the trimmed text, which is the end of the field
			// unless it has leading or trailing spaces.
			etOldPwd.setSelection(etOldPwd.getText().toString().trim().length());
		}
	}

	private class ToggleNewPwdListener implements OnClickListener {
		private boolean isChecked = false;

		@Override
		public void onClick(View v) {
			isChecked = !isChecked;
			if(isChecked){
				cbNewPwd.setText("{see 20sp}");
				// 选择状态 显示明文--设置为可见的密码
				etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				cbNewPwd.setText("{see2 20sp}");
				// 默认状态 隐藏密码
				etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			etNewPwd.setSelection(etNewPwd.getText().toString().trim().length());
		}
	}

	private class ToggleNewPwdCheckListener implements OnClickListener {
		private boolean isChecked = false;

		@Override
		public void onClick(View v) {
			isChecked = !isChecked;
			if(isChecked){
				cbNewPwdCheck.setText("{see 20sp}");
				// 选择状态 显示明文--设置为可见的密码
				etNewPwdCheck.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}else{
				cbNewPwdCheck.setText("{see2 20sp}");
				// 默认状态 隐藏密码
				etNewPwdCheck.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			etNewPwdCheck.setSelection(etNewPwdCheck.getText().toString().trim().length());
		}
	}

	/**
	 * Reachable only while checkData has enabled the button. Values are trimmed exactly as during
	 * validation, so the checked text is the text sent. The progress dialog opened here is closed
	 * by whichever step of the chain ends it.
	 */
	private class ConfirmListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			showProgressDialog("");
			String oldPwd = etOldPwd.getText().toString().trim();
			String newPwd = etNewPwd.getText().toString().trim();
			BaseInfo baseInfo = PlatformService.instance().getBaseInfo();
			String aesEncryptPwdOld = SafeUtils.encryPass(baseInfo, oldPwd);
			String aesEncryptPwdNew = SafeUtils.encryPass(baseInfo, newPwd);
			passwordCheckRepeatCheckUpdate(aesEncryptPwdOld, aesEncryptPwdNew, "");
		}
	}

	/**
	 * Starts the chain; the old-password check always receives an empty user code here.
	 */
	final void passwordCheckRepeatCheckUpdate(String aesEncryptPwdOld, String aesEncryptPwdNew, String usrCod){
		passwordCheck(aesEncryptPwdOld,aesEncryptPwdNew, "");
	}

	private void passwordCheck (final String aesEncryptPwdOld, final String aesEncryptPwdNew, String usrCod){
		// Only the encrypted old password is sent at this step.
		ApiProxy.newProxyInstance(LoginApi.class).passwordCheck(aesEncryptPwdOld, usrCod)
				.convert(String.class).subscribe(new SimpleSubscriber<String>(){
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				closeProgressDialog();
				ToastUtil.showIOErrorToast(e);
			}

			@Override
			public void onNext(String basicresp) {
				super.onNext(basicresp);
				String pwdKey;
				// The response is encrypted, and the session's safe flag picks which of the two
				// embedded Base64 keys decrypts it.
				if(Session.isSafeFlag()){
					pwdKey = new String(Base64.decode("MUwydTNjNHU1bDZlN244dDkhYUBiI2MkZCVlXmYmZyo=".getBytes(), Base64.NO_WRAP));
				}else{
					pwdKey = new String(Base64.decode("MUx1MmN1M2xlNG50NSFAIw==".getBytes(), Base64.NO_WRAP));
				}
				String result = CryptoUtil.lkAESr(basicresp, pwdKey);
				// Success is any decrypted text containing "true"; a null result counts as failure
				// and ends the chain.
				if (result != null && result.contains("true")){
					passwordRepeatCheck(aesEncryptPwdOld, aesEncryptPwdNew);
				} else {
					closeProgressDialog();
					String errmsg = null;
					try {
						// optString yields an empty string when errorMsg is absent, and a JSON
						// parse failure leaves null, so in both cases the generic check-failed
						// message is shown.
						errmsg = result == null ? null : new JSONObject(result).optString("errorMsg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					String code = TextUtils.isEmpty(errmsg) ? getString(R.string.change_password_title_checkfail) : errmsg;
					toast(code);
				}
			}
		});
	}

	private void passwordRepeatCheck (final String aesEncryptPwdOld, final String aesEncryptPwdNew){
		ApiProxy.newProxyInstance(LoginApi.class).passwordRepeatCheck(aesEncryptPwdNew)
				.convert(String.class).subscribe(new SimpleSubscriber<String>(){
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				closeProgressDialog();
				ToastUtil.showIOErrorToast(e);
			}

			@Override
			public void onNext(String resp) {
				super.onNext(resp);
				// Only the exact text "true" passes; any other reply, including null, stops the
				// chain with the repeat-check message.
				if (!TextUtils.equals("true",resp)) {
					closeProgressDialog();
					toast(R.string.change_password_title_repeatcheckfail);
					return;
				}
				// The progress dialog stays open here and is closed inside passwordUpdate.
				passwordUpdate(aesEncryptPwdOld, aesEncryptPwdNew);
			}
		});
	}

	private void passwordUpdate (String aesEncryptPwdOld, String aesEncryptPwdNew){
		ApiProxy.newProxyInstance(LoginApi.class).passwordUpdate(aesEncryptPwdOld, aesEncryptPwdNew)
				.convert(ChangePasswordResp.class).subscribe(new SimpleSubscriber<ChangePasswordResp>(){
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				closeProgressDialog();
				ToastUtil.showIOErrorToast(e);
			}

			@Override
			public void onNext(ChangePasswordResp resp) {
				super.onNext(resp);
				closeProgressDialog();
				// Only a result field equal to "true" counts as success; everything else shows the
				// update-failed message.
				if(TextUtils.equals("true",resp.result)){
					gotoLogin();
				} else {
					toast(R.string.change_password_title_fail);
				}
			}
		});
	}

	private void gotoLogin(){
		// The dialog cannot be cancelled, so the only way out is its button, which posts the
		// logout event before finishing this screen.
		new AlertDialog.Builder(activity).setMessage(R.string.change_password_success_please_relogin)
				.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EventBus.getDefault().post(new LoginOutEvent());
						finish();
					}
				}).setCancelable(false).create().show();
	}


	/**
	 * Fetches the required strength level and minimum length. On error the defaults in the fields
	 * stay in effect.
	 */
	private void initData() {
		ApiProxy.newProxyInstance(LoginApi.class)
				.checkmodify()
				.convert(CheckPasswordResp.class)
				.subscribe(new SimpleSubscriber<CheckPasswordResp>(){
					@Override
					public void onError(Throwable e) {
						super.onError(e);
						closeProgressDialog();
					}
					@Override
					public void onNext(CheckPasswordResp resp) {
						super.onNext(resp);
						closeProgressDialog();
						requiredPwdLevel = resp.getSystemPwdLevel();
						pwdLength = resp.getPwdLength();

						// The hint shows the server's minimum length and a fixed upper bound of
						// 20. Text already typed is not revalidated until the next edit.
						etNewPwd.setHint(String.format(getString(R.string.pass_input_hint), Integer.valueOf(pwdLength), 20));
						etNewPwdCheck.setHint(String.format(getString(R.string.pass_input_hint), Integer.valueOf(pwdLength), 20));
					}
				});
	}

	/**
	 * Runs the checks in a fixed order (old filled in, strength, different from old, confirmation
	 * matches), shows only the first failing tip and returns false. Example: a new password equal
	 * to the old one but too weak shows the strength tip, not the equality tip.
	 */
	private boolean checkData() {
		if (pwd1Illegal()) {
			rlOldPwdTips.setVisibility(View.VISIBLE);
			rlNewPwdTips.setVisibility(View.GONE);
			rlNewPwdCheckTips.setVisibility(View.GONE);
			tvOldPwdTips.setText(R.string.change_password_tip_not_null_old);
			return false;
		}else{
			rlOldPwdTips.setVisibility(View.GONE);
		}
		if (pwd4Illegal()) {
			rlOldPwdTips.setVisibility(View.GONE);
			rlNewPwdTips.setVisibility(View.VISIBLE);
			rlNewPwdCheckTips.setVisibility(View.GONE);
			// The tip is filled with the minimum length and the required level as received from
			// the server.
			String reason=String.format(getString(R.string.reset_password_hint_new_password), Integer.valueOf(pwdLength), requiredPwdLevel);
			tvNewPwdTips.setText(reason);
			return false;
		}else{
			rlNewPwdTips.setVisibility(View.GONE);
		}
		if (pwd2Illegal()) {
			rlOldPwdTips.setVisibility(View.GONE);
			rlNewPwdTips.setVisibility(View.VISIBLE);
			rlNewPwdCheckTips.setVisibility(View.GONE);
			tvNewPwdTips.setText(R.string.reset_password_newpwd_equals_oldpwd);
			return false;
		}else{
			rlNewPwdTips.setVisibility(View.GONE);
		}

		if (pwd3Illegal()) {
			rlOldPwdTips.setVisibility(View.GONE);
			rlNewPwdTips.setVisibility(View.GONE);
			rlNewPwdCheckTips.setVisibility(View.VISIBLE);
			tvNewPwdCheckTips.setText(R.string.reset_password_different_password);
			return false;
		}else{
			rlNewPwdCheckTips.setVisibility(View.GONE);
		}

		return true;
	}

	private boolean pwd1Illegal() {
		if (TextUtils.isEmpty(etOldPwd.getText().toString().trim())) {
			return true;
		}
		return false;
	}

	private boolean pwd2Illegal() {
		// Old and new are compared after trimming, so values that differ only in surrounding
		// spaces count as equal.
		if (TextUtils.equals(etOldPwd.getText().toString().trim(), etNewPwd.getText().toString().trim())) {
			return true;
		}
		return false;
	}

	private boolean pwd3Illegal() {
		String pwd=etNewPwd.getText().toString().trim();
		String pwdCheck = etNewPwdCheck.getText().toString().trim();
		if (TextUtils.equals(pwdCheck, pwd)) {
			return false;
		}
		return true;
	}

	private boolean pwd4Illegal() {
		// Example: with a required level of "2" the score must reach at least 40.
		if(getCurrentPwdLevel() < Integer.parseInt(requiredPwdLevel)){
			return true;
		}
		return false;
	}

	/**
	 *获取当前密码的安全等级
	 *分数 >= 80 为 3，>= 40 为 2，>= 20 为 1，其余为 0
	 */
	private int getCurrentPwdLevel(){
		// The score is never below 20, so the level returned is always 1, 2 or 3. Example:
		// "Abc123" scores 20 + 20 + 20 + 20 = 80, giving level 3.
		int score = getCurrentPwdScore();

		int level=0;
		if (score >= 80) {
			level =3;
		} else if ((score < 80) && (score >= 40)) {
			level =2;
		} else if ((score < 40) && (score >= 20)) {
			level =1;
		}
		return level;
	}

	/**
	 * 当前密码分数计算
	 */
	private int getCurrentPwdScore(){
		String pwdNew = etNewPwd.getText().toString().trim();

		// 长度不足时只得基础分
		int score = 20;
		// A password shorter than the minimum keeps only the base 20 (level 1) whatever characters
		// it has, so it fails any required level of 2 or more.
		if (pwdNew.length() < Integer.valueOf(pwdLength)) {
			return score;
		}

		if (match(pwdNew, "\\d")) {
			score += 20;
		}
		if (match(pwdNew, "[a-z]")) {
			score += 20;
		}
		if (match(pwdNew, "[A-Z]")) {
			score += 20;
		}
		// A single bracketed character class, in which the parentheses are literal members,
		// matching one space or any listed punctuation mark. Each of the four classes adds 20 at
		// most once, so the maximum score is 100.
		if (match(pwdNew, "[(\\ )(\\~)(\\!)(\\@)(\\#)(\\$)(\\%)(\\^)(\\&)(\\*)(\\-)(\\_)(\\+)(\\=)(\\[)(\\])(\\{)(\\})(\\|)(\\\\)(\\;)(\\:)(\\\')(\\\")(\\,)(\\.)(\\/)(\\<)(\\>)(\\?)(\\()(\\))]")) {
			score += 20;
		}

		return score;
	}

	/**
	 * find() succeeds on a match anywhere in the string, and the pattern is recompiled on every
	 * call.
	 */
	private boolean match(String str, String regex)
	{
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}

}
