/*
 * Applies DocumentFilterActivity's filter when the confirm control is clicked. Each click makes a
 * join point from the static part that preClinit builds once at class load, and runs PointAspect's
 * before advice. It then hands the body to ClickFilterHook inside ConfirmClickClosure, so doFilter
 * runs only if the hook proceeds.
 */
package net.telvonix.document.list;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart confirmClickJoinPoint;

    final DocumentFilterActivity filterActivity;

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(confirmClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);
        // The array order listener, view, join point must match the casts in
        // ConfirmClickClosure.run.
        ClickFilterHook.aspectOf().clickFilterHook(new ConfirmClickClosure(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(ConfirmClickListener listener, View view, JoinPoint joinPoint) {
        listener.filterActivity.doFilter();
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DocumentFilterActivity.java", ConfirmClickListener.class);
        confirmClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.document.list.ConfirmClickListener", "android.view.View", "v", "", "void"), 118);

    }

    ConfirmClickListener(DocumentFilterActivity filterActivity) {
        this.filterActivity = filterActivity;
    }
}
