/*
 * Opens the task's detail page when the card's overview area is tapped. onClick builds a join
 * point, lets PointAspect run its before step, then passes an OverViewClickClosure to
 * ClickFilterHook. The detail page opens only when that closure reaches onClickBody.
 */
package net.telvonix.approval.stackview;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OverViewClickListener implements View.OnClickListener {
    final CardFragment cardFragment;

    OverViewClickListener(final CardFragment cardFragment1) {
        cardFragment = cardFragment1;
    }
    /**
     * Made once when the class loads; each click reuses it to build a fresh join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("CardFragment.java", OverViewClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.stackview.CardFragment$1", "android.view.View", "v", "", "void"), 187);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint1 = Factory.makeJP(onClickJoinPoint, this, this, v);
        PointAspect methodAnnotation = PointAspect.aspectOf();
        methodAnnotation.before(joinPoint1);
        ClickFilterHook methodAnnotation1 = ClickFilterHook.aspectOf();
        Object[] proceedArgs = {this, v, joinPoint1};
        // The array order must match the casts in OverViewClickClosure.run: listener, view, join
        // point.
        ProceedingJoinPoint linkProceedArgs= new net.telvonix.approval.stackview.OverViewClickClosure(proceedArgs).linkClosureAndJoinPoint(69648);
        methodAnnotation1.clickFilterHook(linkProceedArgs);
    }

    static final void onClickBody(OverViewClickListener lc, View v, JoinPoint joinPoint) {
        // Taps made while the card is flipping are dropped, so the detail page never opens
        // mid-rotation.
        if(lc.cardFragment.onAnimationRunning)return;
        lc.cardFragment.goDetailActivity();
    }
}
