/*
 * Shows the personal "mine" page. It fills the user's name, avatar, department, position and
 * organization from Session's online user. Build config, inner-network mode and home-banner flags
 * fetched on each visibility decide which rows show. Most row clicks pass through onClick, which
 * runs the AspectJ point advice and then the click-filter around advice before handleClick
 * dispatches by view id; the scan, intro and about rows use debounced RxView streams instead.
 * Switching organization calls the server, updates the Session user and labels, then posts a
 * GlobalEvent that recreates activities behind a screenshot overlay.
 */
package net.telvonix.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.http.ApiProxy;
import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.mine.card.CardActivity;
import net.telvonix.mine.persion.PersionActivity;
import net.telvonix.mine.persion.SwitchOrgResp;
import net.telvonix.mine.suggest.SuggestActivity;
import net.telvonix.mine.systemsetting.SystemSettingActivity;
import net.telvonix.platform.api.PlatformApi;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.LoginAspect;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.netfile.NetFileUtil;
import net.telvonix.platform.ui.entry.LoginApi;
import net.telvonix.platform.ui.event.LoginOutEvent;
import net.telvonix.platform.ui.home.DefaultHomeDataRepository;
import net.telvonix.platform.ui.home.HomeBannerResp;
import net.telvonix.platform.ui.scanlogin.ScanUtil;
import net.telvonix.platform.ui.work.business.CommWebViewActivity;
import net.telvonix.platform.utils.BuildConfigUtils;
import net.telvonix.platform.utils.PlatformService;
import net.telvonix.platform.utils.PlatformUtils;
import net.telvonix.provider.base.BaseActivity;
import net.telvonix.provider.base.BaseLzFragment;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.event.GlobalEvent;
import net.telvonix.provider.font.FontSizeChangeEvent;
import net.telvonix.provider.tools.PackageUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.network.WebserviceUtil;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.provider.tools.wrap.AlertConfirmClick;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MineFragment extends BaseLzFragment implements View.OnClickListener {

    // join point descriptions for the woven aspects
    private static JoinPoint.StaticPart loginOutJoinPoint;
    private static JoinPoint.StaticPart clickJoinPoint;

    private TextView nameText, descText, orgText;
    ImageView avatarImage;

    private View persionView, cardView, passView, settingView, orgIntroView, aboutView, versionsView, versions2View, suggestView, loginOutView, scanView;
    private RelativeLayout orgView;
    /**
     * Also the web page title for the organization intro; it is null until the first banner
     * response arrives.
     */
    private String titleSht; //公司简报标题

    static {
        // Both join points must exist before any instance runs loginOut or onClick, so they are
        // built once when the class loads.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Builds static descriptors of the loginOut and onClick method signatures; each call pairs
        // one with the live instance and arguments through Factory.makeJP.
        Factory factory = new Factory("MineFragment.java", MineFragment.class);
        loginOutJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "loginOut", "net.telvonix.mine.MineFragment", "", "", "", "void"), 213);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.mine.MineFragment", "android.view.View", "v", "",
                        "void"), 218);
    }

    @Override
    protected void onUserFirstVisible() {
        // Fetches the home banner with argument false and handles it on the main thread because it
        // touches views: it stores the company title and shows the about and intro rows only when
        // isShowOpt accepts each matching flag. Errors are only printed, so the rows keep their
        // current visibility.
        DefaultHomeDataRepository.getInstance().getHomerBanner(false).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeBannerResp>() {
                    @Override
                    public void call(HomeBannerResp homeBannerResp) {
                        titleSht = homeBannerResp.getCompanyTitle();
                        //关于页面是否显示
                        aboutView.setVisibility(homeBannerResp.isShowOpt(homeBannerResp.getShowTelvonix()) ? View.VISIBLE : View.GONE);
                        orgIntroView.setVisibility(homeBannerResp.isShowOpt(homeBannerResp.getShowGsjs()) ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onUserVisible() {
        // After the base class handles the event, this repeats the first-visible banner fetch each
        // time the page becomes visible again, so the title and row visibility follow the latest
        // response.
        super.onUserVisible();
        DefaultHomeDataRepository.getInstance().getHomerBanner(false).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HomeBannerResp>() {
                    @Override
                    public void call(HomeBannerResp homeBannerResp) {
                        titleSht = homeBannerResp.getCompanyTitle();
                        //关于页面是否显示
                        aboutView.setVisibility(homeBannerResp.isShowOpt(homeBannerResp.getShowTelvonix()) ? View.VISIBLE : View.GONE);
                        orgIntroView.setVisibility(homeBannerResp.isShowOpt(homeBannerResp.getShowGsjs()) ? View.VISIBLE : View.GONE);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_layout_mine;
    }

    @Override
    protected void initViewAndEvents(View view) {
        avatarImage = (ImageView) view.findViewById(R.id.fragment_mine_avatar);
        nameText = (TextView) view.findViewById(R.id.fragment_mine_name);
        descText = (TextView) view.findViewById(R.id.fragment_mine_desc);
        orgText = (TextView) view.findViewById(R.id.fragment_mine_org_text);


        persionView = view.findViewById(R.id.fragment_mine_persion);
        orgView = (RelativeLayout) view.findViewById(R.id.fragment_mine_org);
        cardView = view.findViewById(R.id.fragment_mine_card);
        passView = view.findViewById(R.id.fragment_mine_password);
        settingView = view.findViewById(R.id.fragment_mine_system_setting);
        scanView = view.findViewById(R.id.fragment_mine_system_scan);
        orgIntroView = view.findViewById(R.id.fragment_mine_org_intro);
        aboutView = view.findViewById(R.id.fragment_mine_about_telvonix);
        versionsView = view.findViewById(R.id.fragment_mine_versions);
        versions2View = view.findViewById(R.id.fragment_mine_versions2);
        suggestView = view.findViewById(R.id.fragment_mine_suggest);
        // A boolean build config flag decides whether the suggestion row stays; false hides it.
        if (!((boolean) BuildConfigUtils.getBuildConfig(12, BuildConfigUtils.BOOLEAN))) {
            suggestView.setVisibility(View.GONE);
        }


        // On the inner network the version row is replaced by a second one showing "v." plus the
        // package version, so version 1.0 shows "v.1.0", and the suggestion row is hidden whatever
        // the build flag says.
        if (PlatformService.instance().isInnerNet()) {
            versionsView.setVisibility(View.GONE);
            suggestView.setVisibility(View.GONE);
            versions2View.setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.fragment_mine_versionsval)).setText("v." + PackageUtil.getVersion(getContext()));
        }

        loginOutView = view.findViewById(R.id.fragment_mine_login_out);
        persionView.setOnClickListener(this);
        orgView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        passView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        // The scan, intro and about rows bypass onClick and its aspects; each uses a click stream
        // debounced by one second, so a burst of taps fires once, one second after the last tap,
        // and only the scan stream moves back to the main thread.
        RxView.clicks(scanView).debounce(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aVoid -> ScanUtil.doScan(getActivity()));
        RxView.clicks(orgIntroView).debounce(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            getOrgIntro();
        });
        RxView.clicks(aboutView).debounce(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            getLkIntro();
        });
        versionsView.setOnClickListener(this);
        versions2View.setOnClickListener(this);
        suggestView.setOnClickListener(this);
        loginOutView.setOnClickListener(this);

        // descText joins department and position as "%s - %s", so "Sales" and "Manager" show as
        // "Sales - Manager".
        LoginUser loginUser = Session.getOnlineUser();
        nameText.setText(loginUser.getUserName());
        NetFileUtil.loadPersonAvatar(avatarImage, loginUser.getUserId());
        descText.setText(String.format("%s - %s", loginUser.getDeptName(), loginUser.getPosition()));
        orgText.setText(loginUser.getOrgName());

        // With exactly one organization there is nothing to switch to: the org text's drawables
        // are cleared, the org row's third and fourth children are hidden, and its click listener
        // is removed.
        if (loginUser.getOrgCount() == 1) {
            orgText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            orgView.getChildAt(2).setVisibility(View.GONE);
            orgView.getChildAt(3).setVisibility(View.GONE);
            orgView.setOnClickListener(null);
        }
    }

    /**
     * 获取企业简介H5地址
     */
    private void getOrgIntro() {

        // Requests the intro path by the given code, reads the "url" field and opens the web base
        // URL plus that path in CommWebViewActivity, titled with titleSht. A missing field gives
        // an empty path, so the base URL alone opens; invalid JSON only prints the trace.
        ApiProxy.newProxyInstance(PlatformApi.class)
                .get("B7MBR00001")
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(String resp) {
                        super.onNext(resp);
                        try {
                            JSONObject object = new JSONObject(resp);
                            String url = object.optString("url");
                            Log.e("TAG","url="+url);
                            CommWebViewActivity.jumpCommWebViewActivity(getContext(), titleSht, WebserviceUtil.getLiemsUrl() + url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Follows the same flow as getOrgIntro with a different request code, titled with the
     * about_telvonix string instead of the banner title.
     */
    private void getLkIntro() {
        ApiProxy.newProxyInstance(PlatformApi.class)
                .get("B7MBR00000")
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(String resp) {
                        super.onNext(resp);
                        try {
                            JSONObject object = new JSONObject(resp);
                            String url = object.optString("url");
                            Log.e("TAG","url="+url);
                            CommWebViewActivity.jumpCommWebViewActivity(getContext(), getString(R.string.about_telvonix),
                                    WebserviceUtil.getLiemsUrl() + url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bound the span in which onEvent receives
        // font-size changes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs LoginAspect's before advice on the loginOut join point and then posts LoginOutEvent;
     * the logout itself is done by whatever handles that event.
     */
    final void loginOut() {
        JoinPoint point = Factory.makeJP(loginOutJoinPoint, this, this);
        LoginAspect.aspectOf().before(point);
        EventBus.getDefault().post(new LoginOutEvent());
    }

    /**
     * Holds the click actions and dispatches them by view id. It is static and receives the
     * fragment, so it reaches fields and methods only through that reference. It runs when the
     * click-filter advice proceeds through MineFragmentClickClosure.
     */
    static final void handleClick(MineFragment fragment, View v, JoinPoint point) {
        int id = v.getId();
        if (id == R.id.fragment_mine_persion) {
            ActivityTools tool = new ActivityTools(fragment.getActivity());
            // Opens the personal page for a result and, whatever the result code, reloads the
            // avatar for the current online user when that page returns.
            tool.startActivityForResult(new SimpleOnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    LoginUser loginUser = Session.getOnlineUser();
                    NetFileUtil.loadPersonAvatar(fragment.avatarImage, loginUser.getUserId());
                }
            }, PersionActivity.class);
        } else if (id == R.id.fragment_mine_org) {
            // Opens the organization picker for the session's org and user. A null company returns
            // early, and picking the organization already held by the online user does nothing, so
            // switchOrg runs only for a different one.
            PlatformUtils.orgSelect(fragment.getActivity(), Session.getOrgNo(), false, Session.getUserId(), false, new SimpleListener<Company>() {
                @Override
                public void done(Company company, Exception e) {
                    if (null == company) {
                        return;
                    }
                    LoginUser loginUser = Session.getOnlineUser();
                    String orgNo      = company.getId();
                    String orgName    = company.getCompanyName();
                    if(!orgNo.equals(loginUser.getOrgNo())){
                        fragment.switchOrg(orgNo,orgName);
                    }
                }
            });
        } else if (id == R.id.fragment_mine_card) {
            fragment.startActivity(new Intent(fragment.getActivity(), CardActivity.class));
        } else if (id == R.id.fragment_mine_password) {
            PlatformService.instance().performGoResetPasswd(fragment.getContext());
        } else if (id == R.id.fragment_mine_system_setting) {
            fragment.startActivity(new Intent(fragment.getActivity(), SystemSettingActivity.class));
        } else if (id == R.id.fragment_mine_versions) {
            PlatformService.instance().performGoV(fragment.getContext());
        } else if (id == R.id.fragment_mine_versions2) {
            fragment.checkVersionUpdate();
        } else if (id == R.id.fragment_mine_suggest) {
            fragment.startActivity(new Intent(fragment.getActivity(), SuggestActivity.class));
        } else if (id == R.id.fragment_mine_login_out) {
            // Logout goes through a confirmation dialog, and loginOut runs only when the user
            // confirms.
            new AlertConfirmClick(fragment.getActivity(), new AlertConfirmClick.OnChooseClickListener() {
                @Override
                public void OnChooseChoose() {
                    fragment.loginOut();
                }
            }, fragment.getString(R.string.confirm_login_out)).onClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the click join point with the view as its argument and runs PointAspect's before
        // advice first; the click-filter advice then gets a closure holding the fragment, view and
        // join point, and handleClick runs only if that advice proceeds.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] state = {this, v, point};
        // the click body runs through the around advice of the click filter
        hook.clickFilterHook(new MineFragmentClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void checkVersionUpdate() {
        PlatformService.instance().performCheckVersionUpdateListener(getContext(),false);
    }

    /**
     * 切换机构
     *
     * @param orgNo
     * @param orgName
     */
    final void switchOrg(final String orgNo, final String orgName) {
        // Shows a progress dialog that both onError and onNext close.
        showProgressDialog("");
        ApiProxy.newProxyInstance(LoginApi.class)
                .switchOrg(orgNo, orgName)
                .convert(SwitchOrgResp.class)
                .subscribe(new SimpleSubscriber<SwitchOrgResp>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        closeProgressDialog();
                        ToastUtil.showIOErrorToast(e);
                    }

                    @Override
                    public void onNext(SwitchOrgResp resp) {
                        super.onNext(resp);
                        closeProgressDialog();
                        // Only a true result changes local state: the org number and name come
                        // from the arguments, and the department and position come from the
                        // employee detail. The updated user goes back to Session and the header
                        // labels are refreshed; a false result just closes the dialog.
                        if (resp.isResult()) {
                            LoginUser loginUser = Session.getOnlineUser();
                            loginUser.setOrgNo(orgNo);
                            loginUser.setOrgName(orgName);
                            loginUser.setDeptName(resp.getEmployeeDetail().getCstName());
                            loginUser.setPosition(resp.getEmployeeDetail().getPosName());
                            Session.setOnlineUser(loginUser);
                            descText.setText(String.format("%s - %s", loginUser.getDeptName(), loginUser.getPosition()));
                            orgText.setText(loginUser.getOrgName());
                            EventBus.getDefault().post(new GlobalEvent(new Consumer<Activity>() {
                                @Override
                                public void accept(Activity activity) {

                                    // The top activity is skipped; every other activity gets a
                                    // screenshot overlay and is then recreated.
                                    if (activity.equals(BaseActivity.topActivity())) {
                                        return;
                                    }
                                    // Compresses a screenshot of the activity to JPEG at quality
                                    // 100 and passes the bytes under "key" to
                                    // OverridePendingActivity, which starts with a fade
                                    // transition.
                                    Intent intent = new Intent(getActivity(), OverridePendingActivity.class);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    Bitmap bitmap = capture(activity);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    intent.putExtra("key", baos.toByteArray());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                                    // The recreate is delayed 500 ms through a Handler on the
                                    // current thread's looper, after the overlay activity has been
                                    // started.
                                    new Handler().postDelayed(() -> activity.recreate(), 500);
                                }
                            }));
                        }
                    }
                });
    }

    @Deprecated
    public void onEvent(FontSizeChangeEvent event) {
        ViewGroup.LayoutParams layoutParams = avatarImage.getLayoutParams();
        // Scales the avatar width by newScale/oldScale and uses it for both sides: width 100 going
        // from 1.0 to 1.2 gives 120 by 120, with the int cast dropping any fraction.
        layoutParams.width = layoutParams.height = (int) (layoutParams.width * event.newScale / event.oldScale);
        avatarImage.setLayoutParams(layoutParams);
    }

    /**
     * Turns on the decor view's drawing cache and returns its cached bitmap; the cache stays
     * enabled afterwards.
     */
    public Bitmap capture(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }

}
