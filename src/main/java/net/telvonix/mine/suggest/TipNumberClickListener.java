/*
 * Handles a tap on the suggestion screen's tip number. onClick first logs the click through
 * PointAspect. It then wraps the real work in a TipNumberClickClosure and hands it to
 * ClickFilterHook, so onClickBody runs only through that closure. onClickBody asks LKPermission
 * for the phone permission group, with a CallPermissionCallback that holds this listener.
 */
package net.telvonix.mine.suggest;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.permission.LKPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TipNumberClickListener implements View.OnClickListener {

    final SuggestActivity activity;

     /**
      * Describes onClick's execution. The static initializer fills it before any instance exists,
      * and every click reuses it.
      */
     private static JoinPoint.StaticPart tipNumberClickJoinPoint = null;
    TipNumberClickListener(SuggestActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(final  TipNumberClickListener outerThis, View v, JoinPoint joinPoint) {
        // The outcome of the permission request goes to CallPermissionCallback; this method itself
        // starts no call.
        LKPermission.checkPermission(outerThis.activity, new CallPermissionCallback(outerThis), "android.permission-group.PHONE");
    }


    @Override
     public void onClick(View v) {
             JoinPoint joinPoint = Factory.makeJP(tipNumberClickJoinPoint, this, this, v);
             PointAspect.aspectOf().before(joinPoint);
             ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
             // The array order must match the casts in TipNumberClickClosure.run: listener, view,
             // join point.
             ProceedingJoinPoint linkClosureAndJoinPoint = new TipNumberClickClosure(
                     new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
             aspectOf.clickFilterHook(linkClosureAndJoinPoint);
     }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SuggestActivity.java", TipNumberClickListener.class);
        tipNumberClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.mine.suggest.TipNumberClickListener", "android.view.View", "v", "", "void"), 100);
    }
}
