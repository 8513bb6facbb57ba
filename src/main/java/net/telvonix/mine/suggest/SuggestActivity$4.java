package net.telvonix.mine.suggest;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.permission.LKPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Listener for the number in the tips. A click asks for the phone permission group and calls only
 * on success.
 */
class SuggestActivity$4 implements View.OnClickListener {

    final SuggestActivity activity;

     private static JoinPoint.StaticPart ajc$tjp_0 = null;
    SuggestActivity$4(SuggestActivity activity) {
        this.activity = activity;
    }

    /**
     * Permission is checked on every click that gets past ClickFilterHook. The callback keeps this
     * listener to reach the activity.
     */
    static final void onClick_aroundBody0(final  SuggestActivity$4 outerThis, View v, JoinPoint joinPoint) {
        LKPermission.checkPermission(outerThis.activity, new SuggestActivity$4$1(outerThis), "android.permission-group.PHONE");
    }


    @Override
     public void onClick(View v) {
             JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
             // PointAspect runs on every tap, even ones ClickFilterHook then stops.
             PointAspect.aspectOf().before(joinPoint);
             ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
             ProceedingJoinPoint linkClosureAndJoinPoint = new SuggestActivity$4$AjcClosure1(
                     new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
             aspectOf.clickFilterHook(linkClosureAndJoinPoint);
     }

    static {
        ajc$preClinit();
    }

    /**
     * Descriptor built once at class load, before any onClick reads it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SuggestActivity.java", SuggestActivity$4.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.mine.suggest.SuggestActivity$4", "android.view.View", "v", "", "void"), 100);
    }
}
