/*
 * Resets DocumentFilterActivity's filter when the reset control is clicked. A click builds a join
 * point on the static part that preClinit makes once at class load, and runs PointAspect's before
 * advice. It then passes the body to ClickFilterHook inside ResetClickClosure, so clear runs only
 * if the hook proceeds.
 */
package net.telvonix.document.list;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ResetClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart resetClickJoinPoint;

    final  DocumentFilterActivity filterActivity;

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(resetClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);
        ClickFilterHook.aspectOf().clickFilterHook(new ResetClickClosure(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(ResetClickListener listener, View view, JoinPoint joinPoint) {
        // The body is a single clear() on the owning filter activity; the whole reset happens
        // there.
        listener.filterActivity.clear();
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DocumentFilterActivity.java", ResetClickListener.class);
        resetClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.document.list.ResetClickListener", "android.view.View", "v", "", "void"), 112);
    }

    ResetClickListener(DocumentFilterActivity filterActivity) {
        this.filterActivity = filterActivity;
    }
}
