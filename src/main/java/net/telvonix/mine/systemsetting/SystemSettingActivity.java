/*
 * Builds the system settings screen. initView binds the rows and shows or hides the language and
 * server-switch rows from build-config flags. Row clicks go through PointAspect and
 * ClickFilterHook, and onClickBody then opens the matching screen or the server-switch dialog. A
 * hidden upload row starts an Rx chain that collects Chinese strings from a fixed seed list and
 * the values.xml asset, wraps each as an en_US LangUploadReq, sends them all in one I18NApi
 * request, and toasts success or failure. The colorView swatch follows theme changes through
 * onEvent.
 */
package net.telvonix.mine.systemsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.telvonix.http.ApiProxy;
import net.telvonix.mine.R;
import net.telvonix.mine.biometric.BiometricActivity;
import net.telvonix.mine.cacheclear.CacheClearActivity;
import net.telvonix.mine.fontsize.FontSizeActivity;
import net.telvonix.mine.language.LanguageSettingActivity;
import net.telvonix.mine.theme.ThemeListActivity;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.entity.language.LangUploadReq;
import net.telvonix.platform.i18n.I18NApi;
import net.telvonix.platform.safe.SwitchWebserverPopFragment;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.theme.ThemeChangeEvent;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Utils;
import net.telvonix.widget.HeaderLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 系统设置界面
 * 
 */
public class SystemSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Join point descriptions built once by preClinit; each click builds its runtime JoinPoint
	 * from one of these.
	 */
	private static JoinPoint.StaticPart systemSettingClickJoinPoint = null;
	private static JoinPoint.StaticPart uploadStringResJoinPoint = null;

	private HeaderLayout headerLayout;

	private View fontSizeView;
	private View themeView;// 主题设置
	private View codeView;
	private View cacheView;
	/**
	 * Swatch only, with no click listener; it is painted with the current theme color in initView
	 * and again in onEvent.
	 */
	private View colorView;
	private View languageView;
	private View uploadView;
	private View webserverView;// 服务器切换

	static {
		// Static initializers run in textual order, so this block must stay below the two field
		// declarations above, whose null initializers would otherwise overwrite what preClinit
		// assigns.
		preClinit();
	}

	// join point descriptions for the woven click handlers
	private static void preClinit() {
		Factory factory = new Factory("SystemSettingActivity.java", SystemSettingActivity.class);
		systemSettingClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "net.telvonix.mine.systemsetting.SystemSettingActivity",
				"android.view.View", "v", "", "void"), 130);
		uploadStringResJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1002", "lambda$initView$4",
				"net.telvonix.mine.systemsetting.SystemSettingActivity", "android.view.View", "v", "", "void"), 96);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_setting);
		initView();
		initData();
	}

	private void initView() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.setTitle(R.string.system_setting);
		fontSizeView = findViewById(R.id.activity_system_setting_font_size);
		themeView = findViewById(R.id.activity_system_setting_theme);
		codeView = findViewById(R.id.activity_system_setting_code);
		cacheView = findViewById(R.id.activity_system_setting_cache);
		colorView = findViewById(R.id.activity_system_setting_theme_color);
		languageView = findViewById(R.id.activity_system_setting_language);
		// The row shows only when this build-config flag is true; otherwise GONE also frees its
		// layout space.
		Boolean buildConfig = (Boolean) BuildConfigUtils.getBuildConfig(6, 1);
		languageView.setVisibility(buildConfig ? View.VISIBLE : View.GONE);
		// 服务器切换按钮是否显示
		webserverView = findViewById(R.id.activity_system_setting_switch_webserver);
		Boolean isShow = (Boolean) BuildConfigUtils.getBuildConfig(13, 1);
		webserverView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		fontSizeView.setOnClickListener(this);
		themeView.setOnClickListener(this);
		codeView.setOnClickListener(this);
		cacheView.setOnClickListener(this);
		languageView.setOnClickListener(this);
		webserverView.setOnClickListener(this);
		colorView.setBackgroundColor(ThemeUtil.getThemeColor(activity));

		//upload string
		uploadView = findViewById(R.id.activity_system_setting_upload_string_res);
		uploadView.setVisibility(View.GONE);
		// The click goes through ClickFilterHook, which decides whether the closure, and so
		// uploadStringResBody, actually runs.
		uploadView.setOnClickListener(v -> {
			// routed through the click filter aspect
			JoinPoint point = Factory.makeJP(uploadStringResJoinPoint, this, this, v);
			ClickFilterHook hook = ClickFilterHook.aspectOf();
			// The argument order is activity, view, join point, which matches the parameters of
			// uploadStringResBody.
			Object[] args = {this, v, point};
			hook.clickFilterHook(new UploadStringResClosure(args).linkClosureAndJoinPoint(69648));
		});
	}

	private void initData() {
	}

	/**
	 * The progress dialog opened here is closed in onUploadResult on both outcomes, because
	 * onErrorReturn turns any parse, mapping or network error into an empty string that the
	 * subscriber still receives.
	 */
	static final void uploadStringResBody(SystemSettingActivity activity, View view, JoinPoint point) {
		activity.showProgressDialog("");
		activity.parseXmlStringRes()
				.subscribeOn(Schedulers.io())
				.map(strings -> {
					// Each collected string becomes one request with locale en_US and an empty
					// third field; five seed strings plus three from the asset give a list of
					// eight, sent in a single upload.
					List<LangUploadReq> list = new ArrayList<>();
					for (String value : strings) {
						list.add(new LangUploadReq(value, "en_US", ""));
					}
					return list;
				})
				.flatMap(activity::uploadList)
				.onErrorReturn(e -> "")
				.subscribe(result -> activity.onUploadResult((String) result));
	}

	/**
	 * Typed wrapper so flatMap can take it as a method reference; it only delegates to upload.
	 */
	private Observable uploadList(List list){
		return upload(list);
	}

	private void onUploadResult(String result){
		closeProgressDialog();
		// Success is a substring test: a body such as {"success":true} passes, while the empty
		// string from onErrorReturn, or any body without true, shows the failure toast.
		if(result != null && result.contains("true")){
			toast(R.string.success);
		}else{
			toast(R.string.failed);
		}
	}

	/**
	 * Applies the new theme id first, then repaints the swatch from the current theme color.
	 */
	public void onEvent(ThemeChangeEvent event) {
		setTheme(event.newThemeItem.getThemeId());
		colorView.setBackgroundColor(ThemeUtil.getThemeColor(activity));
	}

	/**
	 * Dispatches on the clicked view id, and an id matching none of the branches does nothing.
	 * Rows open their screens with activity.activity as the context, while the server row shows a
	 * dialog fragment tagged switchWebserver.
	 */
	static final void onClickBody(SystemSettingActivity activity, View v, JoinPoint point) {
		int id = v.getId();
		if (id == R.id.activity_system_setting_font_size) {
			activity.startActivity(new Intent(activity.activity, FontSizeActivity.class));
		} else if (id == R.id.activity_system_setting_theme) {
			activity.startActivity(new Intent(activity.activity, ThemeListActivity.class));
		} else if (id == R.id.activity_system_setting_code) {
			activity.startActivity(new Intent(activity.activity, BiometricActivity.class));
		} else if (id == R.id.activity_system_setting_cache) {
			activity.startActivity(new Intent(activity.activity, CacheClearActivity.class));
		} else if (id == R.id.activity_system_setting_language) {
			activity.startActivity(new Intent(activity.activity, LanguageSettingActivity.class));
		} else if (id == R.id.activity_system_setting_switch_webserver) {
			SwitchWebserverPopFragment.getInstance().show(activity.getSupportFragmentManager(), "switchWebserver");
		}
	}

	@Override
	public void onClick(View v) {
		// PointAspect's before advice runs on every click, ahead of the filter; the navigation
		// itself lives in onClickBody, which takes the same activity, view and join point passed
		// in the args array.
		JoinPoint point = Factory.makeJP(systemSettingClickJoinPoint, this, this, v);
		PointAspect.aspectOf().before(point);
		ClickFilterHook hook = ClickFilterHook.aspectOf();
		Object[] args = {this, v, point};
		hook.clickFilterHook(new SystemSettingClickClosure(args).linkClosureAndJoinPoint(69648));
	}

	/**
	 * 解析string.xml并返回
	 * @return
     */
	private Observable<List<String>> parseXmlStringRes() {

		// The body runs on each subscription, not when this method is called; the caller's
		// subscribeOn puts it on the io scheduler, and it emits the collected list once through
		// onNext.
		return Observable.create((Subscriber<? super List<String>> subscriber) -> {

			//加载默认的字符
			List<String> strings = new ArrayList<>();
			InputStream is = null;
			try {
				// Five fixed entries go in first, so even if the asset cannot be opened or parsed,
				// the emitted list still holds them.
				strings.add("首页");
				strings.add("工作");
				strings.add("驾驶舱");
				strings.add("同事");
				strings.add("我的");
				is = getAssets().open("values.xml");

				// 获取XmlPullParserFactory实例
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

				factory.setNamespaceAware(true);
				// 获取XmlPullParser的实例
				XmlPullParser xmlPullParser = factory.newPullParser();
				// 设置输入流 并指明编码方式
				xmlPullParser.setInput(is, "utf-8");
				int eventType = xmlPullParser.getEventType();
				// getName is null on text events, so only tags named string reach the check. After
				// nextText the parser sits on that element's end tag, and the next call below
				// steps past it, so each string element is read once.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String name = xmlPullParser.getName();
					if("string".equals(name)){
						try {
							String attributeValue = xmlPullParser.nextText();
							// Only text that Utils.isContainChinese accepts is kept; a failure on
							// one element is logged and the loop goes on.
							if(Utils.isContainChinese(attributeValue)){
								strings.add(attributeValue);
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					eventType = xmlPullParser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			subscriber.onNext(strings);
		});
	}

	/**
	 * Serializes the whole list into one JSON string with fastjson and hands it to the I18NApi
	 * proxy's need call, converting the reply into a String observable.
	 */
	private Observable<String> upload(List<LangUploadReq> list) {
		return ApiProxy.newProxyInstance(I18NApi.class).need(JSON.toJSONString(list)).convert(String.class).asObservable();
	}
}
