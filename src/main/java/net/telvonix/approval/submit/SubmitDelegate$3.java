package net.telvonix.approval.submit;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.widget.DateTimeChooseView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the suspend-date row, which opens the date picker.
 */
class SubmitDelegate$3 implements View.OnClickListener {
    private static JoinPoint.StaticPart clickTjp = null;
    final SubmitDelegate delegate;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SubmitDelegate.java", SubmitDelegate$3.class);
        clickTjp = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.submit.SubmitDelegate$3", "android.view.View", "v", "", "void"), 237);
    }

    SubmitDelegate$3(final SubmitDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Body run by the closure once ClickFilterHook proceeds. It opens the picker on the delegate's
     * suspend-date view.
     */
    static final void onClickBody(SubmitDelegate$3 listener, View v, JoinPoint thisJoinPoint) {
        DateTimeChooseView.getInstance().pickDate(listener.delegate.activity, listener.delegate.text_susp, new SubmitDelegate$3$1(listener));
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(clickTjp, this, this, v);
        // PointAspect sees every click, before ClickFilterHook decides whether the body runs.
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] os = {this, v, point};
        hook.clickFilterHook(new SubmitDelegate$3$AjcClosure1(os).linkClosureAndJoinPoint(69648));
    }
}
