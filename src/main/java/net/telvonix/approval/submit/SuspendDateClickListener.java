/*
 * Opens the suspend-date picker when the control is clicked. Each click builds an AspectJ join
 * point from the static part that initJoinPoints makes once at class load, and runs PointAspect's
 * before advice. It then hands the body to ClickFilterHook, wrapped in SuspendDateClickClosure.
 * onClickBody runs only if that hook proceeds the join point, which calls the closure's run.
 * onClickBody passes the delegate's activity and text_susp to DateTimeChooseView, with a
 * SuspendDateChooseListener as the callback.
 */
package net.telvonix.approval.submit;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.widget.DateTimeChooseView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SuspendDateClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickTjp = null;
    final SubmitDelegate delegate;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SubmitDelegate.java", SuspendDateClickListener.class);
        clickTjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.submit.SuspendDateClickListener", "android.view.View", "v", "", "void"), 237);
    }

    SuspendDateClickListener(final SubmitDelegate delegate) {
        this.delegate = delegate;
    }

    static final void onClickBody(SuspendDateClickListener listener, View v, JoinPoint thisJoinPoint) {
        DateTimeChooseView.getInstance().pickDate(listener.delegate.activity, listener.delegate.text_susp, new SuspendDateChooseListener(listener));
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(clickTjp, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order listener, view, join point must match the casts in
        // SuspendDateClickClosure.run; any other order fails with ClassCastException.
        Object[] os = {this, v, point};
        hook.clickFilterHook(new SuspendDateClickClosure(os).linkClosureAndJoinPoint(69648));
    }
}
