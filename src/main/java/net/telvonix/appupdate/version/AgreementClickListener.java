package net.telvonix.appupdate.version;

import android.view.View;

import net.telvonix.http.ApiProxy;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.ui.entry.bean.AppSecret;
import net.telvonix.platform.ui.home.HomeApi;
import net.telvonix.platform.utils.DialogUtil;
import net.telvonix.provider.tools.network.AppStoreUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgreementClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer when the class loads, and reused by every onClick to
     * make that click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectj = new Factory("VersionInfoActivity.java", AgreementClickListener.class);
        clickJoinPoint = aspectj.makeSJP("method-execution",
                aspectj.makeMethodSig("1", "onClick", "net.telvonix.appupdate.version.VersionInfoActivity$3",
                        "android.view.View", "v", "", "void"),
                106);
    }

    final VersionInfoActivity outer;

    AgreementClickListener(final VersionInfoActivity versionInfoActivity) {
        this.outer = versionInfoActivity;
    }

    /**
     * A failure from either source becomes a null item instead of an error signal, and
     * showSecretDialog skips null, so a failed fetch shows no dialog.
     */
    final static void handleClick(AgreementClickListener selfObj, View source, JoinPoint joinPoint) {
        AppStoreUtil.getAppSecret()
                .convert(AppSecret.class)
                .asObservable()
                .onErrorResumeNext(e -> ApiProxy.newProxyInstance(HomeApi.class)
                        .getAppSecret()
                        .convert(AppSecret.class)
                        .asObservable())
                .onErrorReturn(e -> null)
                .subscribe(appSecret -> selfObj.showSecretDialog(appSecret));
    }

    @Override
    public void onClick(View v) {
        // The before advice runs first. The array order (listener, view, join point) must match
        // the casts in AgreementClickClosure.run.
        JoinPoint before = Factory.makeJP(clickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(before);

        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = new Object[]{this, v, before};
        hook.clickFilterHook(new AgreementClickClosure(args).linkClosureAndJoinPoint(0x11010));
    }

    private void showSecretDialog(AppSecret appSecret) {
        if (appSecret != null) {
            DialogUtil.appsecretDialogShow(outer, appSecret.secretDsc);
        }
    }
}
