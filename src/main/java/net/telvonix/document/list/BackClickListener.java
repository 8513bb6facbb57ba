/*
 * Applies DocumentFilterActivity's filter when its back control is clicked. onClick builds a join
 * point on the static part that preClinit sets up once at class load. It runs PointAspect's before
 * advice, then wraps the body in BackClickClosure for ClickFilterHook, whose proceed decides
 * whether doFilter runs.
 */
package net.telvonix.document.list;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {

    /**
     * Set once in preClinit when the class loads; each click reuses it, and only the per-click
     * join point is new.
     */
    private static JoinPoint.StaticPart backClickJoinPoint;

    final DocumentFilterActivity filterActivity;

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(backClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);
        // The click body runs through ClickFilterHook's around advice via the closure. Calling
        // onClickBody directly would bypass that hook and PointAspect.
        ClickFilterHook.aspectOf().clickFilterHook(new BackClickClosure(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(BackClickListener listener, View view, JoinPoint joinPoint) {
        // The same call that ConfirmClickListener's body makes.
        listener.filterActivity.doFilter();
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("DocumentFilterActivity.java", BackClickListener.class);
        backClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.document.list.BackClickListener", "android.view.View", "v", "", "void"), 70);

    }

    BackClickListener(DocumentFilterActivity filterActivity) {
        this.filterActivity = filterActivity;
    }
}
