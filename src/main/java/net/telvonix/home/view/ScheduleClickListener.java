/*
 * Opens the schedule list when HomeHeadView's schedule bar is tapped, by calling
 * PlatformService.performGoScheduleListListener with that view's context. onClick builds a join
 * point, runs PointAspect's before advice, then gives ClickFilterHook a closure; the hook decides
 * whether onClickBody runs. joinPointStaticPart is set once by the static initializer, before any
 * click.
 */
package net.telvonix.home.view;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.utils.PlatformService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ScheduleClickListener implements View.OnClickListener {
    final HomeHeadView homeHeadView;

    ScheduleClickListener(final HomeHeadView homeHeadView) {
        this.homeHeadView = homeHeadView;
    }

    // the click filter aspect decides whether onClickBody runs
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, point};
        hook.clickFilterHook(new ScheduleClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
    static final void onClickBody(ScheduleClickListener this_,
                                  View v, org.aspectj.lang.JoinPoint jp) {
        PlatformService.instance().performGoScheduleListListener(this_.homeHeadView.getContext());
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("HomeHeadView.java", ScheduleClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.home.view.HomeHeadView$7", "android.view.View",
                        "v", "", "void"), 228);

    }

    private static JoinPoint.StaticPart joinPointStaticPart;
}
