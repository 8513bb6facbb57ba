package net.telvonix.appupdate.version;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CheckUpdateClickListener implements View.OnClickListener {
    /**
     * Static join point created once in the static initializer and shared by every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectj = new Factory("VersionInfoActivity.java", CheckUpdateClickListener.class);
        clickJoinPoint = aspectj.makeSJP("method-execution",
                aspectj.makeMethodSig("1", "onClick", "net.telvonix.appupdate.version.VersionInfoActivity$1",
                        "android.view.View", "v", "", "void"),
                92);
    }

    final VersionInfoActivity outer;

    CheckUpdateClickListener(final VersionInfoActivity versionInfoActivity) {
        this.outer = versionInfoActivity;
    }

    final static void handleClick(CheckUpdateClickListener selfObj, View source, JoinPoint joinPoint) {
        // Reached when ClickFilterHook runs the closure built in onClick. The card only takes taps
        // while parseResponse has enabled it for a newer version.
        selfObj.outer.checkVersion();
    }

    @Override
    public void onClick(View v) {
        JoinPoint before = Factory.makeJP(clickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(before);

        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = new Object[]{this, v, before};
        // Slots must stay in the order CheckUpdateClickClosure.run casts them: listener, view,
        // join point.
        hook.clickFilterHook(new CheckUpdateClickClosure(args).linkClosureAndJoinPoint(0x11010));
    }
}
