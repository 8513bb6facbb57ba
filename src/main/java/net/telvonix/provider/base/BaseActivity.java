/*
 * Base activity that applies the saved theme, status-bar font colour and font scale, and keeps a
 * static stack of live instances so the most recently created one counts as top. Font scale is
 * applied in attachBaseContext above API 24 and in getResources at or below it. getResources
 * always returns one cached I18NResources wrapper. While alive, each instance is registered with
 * EventBus, and its onEvent handlers react to global, font-size, text-watcher and watermark posts.
 * The class also supplies the progress-dialog and toast helpers of IBaseView, and it wraps shared
 * preferences in SafeSharedPreferences.
 */
package net.telvonix.provider.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.provider.R;
import net.telvonix.provider.base.mvp.IBaseView;
import net.telvonix.provider.edit.TextWatcherEvent;
import net.telvonix.provider.event.FontSizeChange;
import net.telvonix.provider.event.GlobalEvent;
import net.telvonix.provider.font.FontSizeUtil;
import net.telvonix.provider.i18n.I18NResources;
import net.telvonix.provider.i18n.WebViewResourceHelper;
import net.telvonix.provider.mark.Watermark;
import net.telvonix.provider.mark.WatermarkEvent;
import net.telvonix.provider.theme.ThemeUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SoftInputUtils;
import net.telvonix.provider.tools.Utils;
import net.telvonix.provider.tools.safe.SafeSharedPreferences;
import net.telvonix.provider.tools.ui.DialogUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.widget.CustomProgressDialog;

public class BaseActivity extends AppCompatActivity implements IBaseView {
    protected ImmersionBar immersionBar;
    public AppCompatActivity activity;
    /**
     * Live instances in creation order: each is added in onCreate and removed in onDestroy, so the
     * last element is the most recently created activity not yet destroyed.
     */
    private static List<BaseActivity> activities = new ArrayList<>();

    /**
     * Returns null when no BaseActivity is alive; callers compare against it so that only one
     * activity draws the watermark or handles a broadcast input event.
     */
    public static Activity topActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Subclasses call super.onCreate before setContentView, so the theme set here is in place
        // before their layouts are inflated.
        setTheme(ThemeUtil.getCheckTheme().getThemeId());
        // Registering here and unregistering in onDestroy bounds the time during which the onEvent
        // methods below receive posts.
        EventBus.getDefault().register(this);
        setStatuBar();

        activities.add(this);
        SoftInputUtils.hideSoftInput(this, getWindow().getDecorView());
    }

    @Override
    protected void onStart() {
        super.onStart();
        setWatermark();
    }

    /**
     * Runs on every onStart and on each WatermarkEvent, so changed watermark settings in Session
     * appear when an activity returns to view or when one is posted.
     */
    protected void setWatermark() {
        // Only the top activity draws the watermark, and nothing is drawn when the text is empty.
        // The alpha fraction is scaled by 256 and capped at 255, so 0.5 gives 128. Color.parseColor
        // throws on a malformed colour string.
        if (activity == topActivity() && Session.getWatermarkBean() != null
                && Session.getWatermarkBean().getSystem() != null
                && !TextUtils.isEmpty(Session.getWatermarkBean().getSystem().getWatermark_text())) {
            Watermark.getInstance()
                    .setText(Session.getWatermarkBean().getSystem().getWatermark_text())
                    .setAlaph(Math.min(255, (int) (Session.getWatermarkBean().getSystem().getWatermark_alpha() * 256)))
                    .setRotation(Session.getWatermarkBean().getSystem().getWatermark_angle())
                    .setTextColor(Color.parseColor(Session.getWatermarkBean().getSystem().getWatermark_color()))
                    .setTextSize(Session.getWatermarkBean().getSystem().getWatermark_fontsize())
                    .show(activity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
        // Unregistering keeps a destroyed activity from handling later posts, and removing it from
        // the stack lets the previous activity become top again.
        EventBus.getDefault().unregister(this);
        activities.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finishing activity releases its bar here, and the null check in onDestroy then skips a
        // second destroy.
        if (isFinishing() && immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
    }

    protected void setStatuBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(ThemeUtil.isNeedStateDark());
        immersionBar.init();
    }

    /**
     * The bar is rebuilt only when the requested font darkness differs from the current one. When
     * there is no bar, for example after onPause released it, a new one is always built.
     */
    protected void setStatuBarTextColor(boolean isDark) {
        if (immersionBar != null) {
            if (immersionBar.getBarParams().darkFont != isDark) {
                immersionBar.destroy();
            } else {
                return;
            }
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(isDark);
        immersionBar.init();
    }

    /**
     * progressDialog
     */
    protected CustomProgressDialog progressDialog;

    /**
     * The dialog is created on first use and reused, so later calls only change its message;
     * closeProgressDialog does nothing before the first show.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }

        progressDialog.show(msg);
    }

    public void showProgressDialog(int resId) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        progressDialog.show(getString(resId));
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void toastNetFail() {
        ToastUtil.toast(R.string.request_failed);
    }

    @Override
    public void toastDataFail() {
        ToastUtil.toast(R.string.request_data_error);
    }

    @Override
    public void toast(int redId) {
        ToastUtil.toast(redId);
    }

    @Override
    public void toast(String msg) {
        ToastUtil.toast(msg);
    }

    @Override
    public void toast(Exception ex) {
        ToastUtil.toast(ex.getMessage());
    }


    /**
     * Built on the first getResources call from that call's assets, metrics and configuration, and
     * returned by every later call.
     */
    private Resources i18NResources;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // At or below API 24, the font scale from the table entry at the saved position is written
        // into the base resources on every call. Newer versions get it through attachBaseContext
        // instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = FontSizeUtil.scale[FontSizeUtil.getCheckFontSizePos()];
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        if (i18NResources == null) {
            i18NResources = new I18NResources(resources.getAssets(),
                    resources.getDisplayMetrics(), resources.getConfiguration());
        }
        return i18NResources;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Above API 24, a context created from the scaled configuration becomes the base context,
        // so resources are loaded from it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = FontSizeUtil.scale[FontSizeUtil.getCheckFontSizePos()];
            Context context = newBase.createConfigurationContext(configuration);
            //这里不要修改原有的context 直接修改configuration即可  UI修改统一在applyAllView中处理
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
        //追加webassets 用于获取国际化字符串
        WebViewResourceHelper.addWebViewAssetPath(this);
    }

    /**
     * EventBus calls these onEvent methods by parameter type on each registered activity, so the
     * consumer runs once for each live BaseActivity.
     */
    public void onEvent(GlobalEvent event) {
        event.getConsumer().accept(this);
    }

    public void onEvent(FontSizeChange event) {
        // Walks the view tree from the decor view through Utils.applyAllView to apply the new size
        // to existing views.
        Utils.applyAllView(getWindow().getDecorView(), event);
    }

    public void onEvent(TextWatcherEvent event) {
        // Every registered activity receives this event, so only the top one acts: it clears the
        // focused field and shows one dialog naming the rejected content.
        if (activity == topActivity()) {
            View view = getWindow().getDecorView().findFocus();
            //不可输入
            if (!(view instanceof EditText)) return;
            ((EditText) view).setText("");
            DialogUtil.showInfoDialogWithNoEvent(this,
                    String.format("输入内容含有非法字符：%s", event.content), "");
        }
    }

    public void onEvent(WatermarkEvent event) {
        setWatermark();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Every preferences file obtained through this activity comes back wrapped in
        // SafeSharedPreferences.
        return new SafeSharedPreferences(super.getSharedPreferences(name, mode));
    }
}
