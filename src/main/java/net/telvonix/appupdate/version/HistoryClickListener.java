package net.telvonix.appupdate.version;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HistoryClickListener implements View.OnClickListener {
    /**
     * Shared static join point, set once when the class loads.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory aspectj = new Factory("VersionInfoActivity.java", HistoryClickListener.class);
        clickJoinPoint = aspectj.makeSJP("method-execution",
                aspectj.makeMethodSig("1", "onClick", "net.telvonix.appupdate.version.VersionInfoActivity$2",
                        "android.view.View", "v", "", "void"),
                99);
    }

    final VersionInfoActivity outer;

    HistoryClickListener(final VersionInfoActivity versionInfoActivity) {
        this.outer = versionInfoActivity;
    }

    final static void handleClick(HistoryClickListener selfObj, View source, JoinPoint joinPoint) {
        // Passes false, so the history screen opens with its newest entry collapsed.
        VersionHistoryListActivity.jumpVersionHistoryListActivity(selfObj.outer.activity, false);
    }

    @Override
    public void onClick(View v) {
        // The same join point object goes to the before advice and into the closure, so both
        // aspects see one click.
        JoinPoint before = Factory.makeJP(clickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(before);

        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = new Object[]{this, v, before};
        hook.clickFilterHook(new HistoryClickClosure(args).linkClosureAndJoinPoint(0x11010));
    }
}
