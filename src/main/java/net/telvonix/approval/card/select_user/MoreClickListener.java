/*
 * Handles taps on the "more" slot of NotifyScrollUserView. Each tap builds a join point from the
 * static part prepared at class load and runs PointAspect's before advice. It then passes a
 * MoreClickClosure to ClickFilterHook. When that closure runs, onClickBody calls the owner's
 * moreUser callback.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener{

    private static JoinPoint.StaticPart clickPoint = null;
    private final NotifyScrollUserView owner;

    private static void preClinit(){
        Factory clickFactory = new Factory("NotifyScrollUserView.java", net.telvonix.approval.card.select_user.MoreClickListener.class);

        // The signature names onClick of NotifyScrollUserView$2, so the aspects report this click
        // under that type rather than MoreClickListener.
        clickPoint = clickFactory.makeSJP("method-execution",clickFactory.makeMethodSig("1", "onClick", "net.telvonix.approval.card.select_user.NotifyScrollUserView$2", "android.view.View", "v", "", "void"), 93);
    }


    MoreClickListener(final NotifyScrollUserView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook.aspectOf().clickFilterHook(new MoreClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(MoreClickListener listener, View v, JoinPoint joinPoint) {
        // This listener is attached only when the list is longer than SHOW_ITEM. owner.listener is
        // set by then, because refreshData runs from setNextNodeEntity after listener is assigned.
        listener.owner.listener.moreUser();

    }

    static {
        // Runs when the class loads, so clickPoint is ready before any onClick builds a join point
        // from it.
        preClinit();
    }

}
