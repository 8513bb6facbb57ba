/*
 * Opens the approval list when HomeHeadView's task bar is tapped, by calling
 * PlatformService.performGoApprovalList with that view's context. onClick builds a join point,
 * runs PointAspect's before advice, then gives ClickFilterHook a closure; the hook decides whether
 * onClickBody runs. joinPointStaticPart is set once by the static initializer, before any click.
 */
package net.telvonix.home.view;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.utils.PlatformService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TaskClickListener implements View.OnClickListener {
    final HomeHeadView homeHeadView;

    TaskClickListener(final HomeHeadView homeHeadView) {
        this.homeHeadView = homeHeadView;
    }

    // the click filter aspect decides whether onClickBody runs
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, point};
        hook.clickFilterHook(new TaskClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
    static final void onClickBody(TaskClickListener this_,
                                  View v, org.aspectj.lang.JoinPoint jp) {
        PlatformService.instance().performGoApprovalList(this_.homeHeadView.getContext());
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("HomeHeadView.java", TaskClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.home.view.HomeHeadView$6", "android.view.View",
                        "v", "", "void"), 222);

    }

    private static JoinPoint.StaticPart joinPointStaticPart;
}
