/*
 * Handles taps on the add button of NotifyScrollUserView. Each tap builds a join point from the
 * static part prepared at class load and runs PointAspect's before advice. It then passes an
 * AddClickClosure to ClickFilterHook. When that closure runs, onClickBody calls the owner's
 * addUser callback.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickPoint = null;
    private final NotifyScrollUserView owner;

    private static void preClinit() {
        Factory clickFactory = new Factory("NotifyScrollUserView.java", net.telvonix.approval.card.select_user.AddClickListener.class);

        // The signature names onClick of NotifyScrollUserView$1, so the aspects report this click
        // under that type rather than AddClickListener.
        clickPoint = clickFactory.makeSJP("method-execution", clickFactory.makeMethodSig("1", "onClick", "net.telvonix.approval.card.select_user.NotifyScrollUserView$1", "android.view.View", "v", "", "void"), 61);
    }

    AddClickListener(final NotifyScrollUserView owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        // The closure captures this listener, the view and the join point in the order that
        // AddClickClosure.run unpacks them.
        ClickFilterHook.aspectOf().clickFilterHook(new AddClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(AddClickListener listener, View v, JoinPoint joinPoint) {
        // Reads owner.listener at tap time without a check, so setNextNodeEntity must have run
        // before the first tap.
        listener.owner.listener.addUser();
    }

    static {
        // Runs when the class loads, so clickPoint is ready before any onClick builds a join point
        // from it.
        preClinit();
    }

}
