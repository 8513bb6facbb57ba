/*
 * Starts QR-code scanning through MNScanManager and reports the outcome to a SimpleListener as a
 * string plus an optional exception. getScanConfig supplies a custom overlay layout, and its view
 * is passed to scanCustomView. The overlay setup and the clicks on back and album each build a
 * JoinPoint from a static part made in the static initializer. Each packs its view and join point
 * into a closure and passes the closure to ClickFilterHook. The closure's run calls
 * scanCustomViewBody, backBody or photoBody.
 */
package net.telvonix.provider.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.provider.R;
import net.telvonix.provider.i18n.I18NStringReplace;
import net.telvonix.provider.tools.ui.ToastUtil;
import net.telvonix.qrcode.scan.MNScanManager;
import net.telvonix.qrcode.scan.model.MNScanConfig;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 二维码扫描
 */
public class ScanUtil {

    public static void scanCode(Activity activity, SimpleListener<String> listener) {
        MNScanManager.startScan(activity, getScanConfig(activity),
                (type, result) -> handlerResult(type, result, listener));
    }

    public static void handlerResult(int resultType, Intent data, SimpleListener<String> listener) {
        // With no result data the listener is never called.
        if (data == null) {
            return;
        }
        switch (resultType) {
            case 0:
                ArrayList<String> resultList = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS");
                listener.done(resultList.get(0), null);
                break;
            // Cancel and failure both report an exception while success passes a null error, so
            // listeners can tell success by the error argument. Any other result type calls
            // nothing.
            case 2:
                listener.done("cancel", new Exception("cancel"));
                break;
            case 1:
                ToastUtil.toast(data.getStringExtra("INTENT_KEY_RESULT_ERROR"));
                listener.done("fail", new Exception("fail"));
                break;
        }
    }

    public static MNScanConfig getScanConfig(final Activity activity) {
        return new MNScanConfig.Builder()
                .isShowBeep(true)
                .isShowVibrate(true)
                .setSupportZoom(true)
                .setFullScreenScan(true)
                .setBgColor("#22FF0000")
                .setScanColor("#22CE68")
                .setScanErrorMSsg(I18NStringReplace.impl.replace(Utils.getString(R.string.scan_error_msg)))
                .setResultPointConfigs(36, 12, 3, "#FFFFFFFF", "#CC22CE68")
                .setScanHintText("")
                .setCustomShadeViewLayoutID(R.layout.layout_custom_action_view, ScanUtil::scanCustomView)
                .builder();
    }

    static {
        // The static fields below have no initializers, so the values set here stay. Static
        // initialisation runs in textual order, so giving those fields an initializer would
        // overwrite what this block set.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart customViewPoint;
    private static JoinPoint.StaticPart photoPoint;
    private static JoinPoint.StaticPart backPoint;

    private static void initJoinPoints() {
        // Each static part describes a method-execution join point with the signature strings
        // given here. At each hooked call, Factory.makeJP receives the matching static part.
        Factory factory = new Factory("ScanUtil.java", ScanUtil.class);
        customViewPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getScanConfig$4",
                        "net.telvonix.provider.tools.ScanUtil", "android.view.View", "customView", "", "void"),
                76);
        photoPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getScanConfig$2",
                        "net.telvonix.provider.tools.ScanUtil", "android.view.View", "v", "", "void"),
                83);
        backPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("100a", "lambda$getScanConfig$1",
                        "net.telvonix.provider.tools.ScanUtil", "android.view.View", "v", "", "void"),
                78);
    }

    private static void scanCustomView(View customView) {
        // The join point has no this or target and carries the view as its only argument. The
        // state array must hold the view at slot 0 and the join point at slot 1, the order that
        // ScanCustomViewClosure.run casts them in.
        JoinPoint joinPoint = Factory.makeJP(customViewPoint, null, null, customView);
        ClickFilterHook.aspectOf().clickFilterHook(new ScanCustomViewClosure(new Object[]{customView, joinPoint}).linkClosureAndJoinPoint(65536));
    }

    static final void scanCustomViewBody(View customView, JoinPoint joinPoint) {
        ImageView backIv = (ImageView) customView.findViewById(R.id.iv_back);
        // Clicks on back and album take the same route as the overlay setup, each through its own
        // closure and static part.
        backIv.setOnClickListener(v -> {
            JoinPoint point1 = Factory.makeJP(backPoint, null, null, v);
            ClickFilterHook.aspectOf().clickFilterHook(new ScanBackClosure(new Object[]{v, point1}).linkClosureAndJoinPoint(65536));
        });

        ImageView photoIv = (ImageView) customView.findViewById(R.id.iv_photo);
        photoIv.setOnClickListener(v -> {
            JoinPoint point1 = Factory.makeJP(photoPoint, null, null, v);
            ClickFilterHook.aspectOf().clickFilterHook(new ScanPhotoClosure(new Object[]{v, point1}).linkClosureAndJoinPoint(65536));

        });

        LinearLayout lightLinear = (LinearLayout) customView.findViewById(R.id.ll_scan_light);
        ImageView lightImg = (ImageView) customView.findViewById(R.id.iv_scan_light);
        TextView lightTv = (TextView) customView.findViewById(R.id.tv_scan_light);
        lightLinear.setOnClickListener(v -> {
            // Toggles the flashlight from the state MNScanManager reports and swaps the icon to
            // match, so the icon follows the light rather than a local flag.
            if (MNScanManager.isLightOn()) {
                MNScanManager.closeScanLight();
                lightImg.setImageResource(R.drawable.icon_custom_light_close);
            } else {
                MNScanManager.openScanLight();
                lightImg.setImageResource(R.drawable.icon_custom_light_open);
            }
        });
    }

    static final void backBody(View view, JoinPoint joinPoint) {
        MNScanManager.closeScanPage();
    }

    static final void photoBody(View view, JoinPoint joinPoint) {
        MNScanManager.openAlbumPage();
    }
}
