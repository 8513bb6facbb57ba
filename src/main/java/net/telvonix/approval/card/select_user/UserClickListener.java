/*
 * Handles taps on one user item of NotifyScrollUserView, identified by index. Each tap builds a
 * join point from the static part prepared at class load and runs PointAspect's before advice. It
 * then passes a UserClickClosure to ClickFilterHook. When that closure runs, onClickBody toggles
 * that user's check flag and redraws the row.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickPoint = null;
    private final NotifyScrollUserView owner;
    /**
     * Index into the owner's noticeUserList, fixed when refreshData created this listener.
     */
    final int index;
    private static void preClinit() {
        Factory clickFactory = new Factory("NotifyScrollUserView.java", net.telvonix.approval.card.select_user.UserClickListener.class);
        // The signature names onClick of NotifyScrollUserView$3, so the aspects report this click
        // under that type rather than UserClickListener.
        clickPoint = clickFactory.makeSJP("method-execution", clickFactory.makeMethodSig("1", "onClick", "net.telvonix.approval.card.select_user.NotifyScrollUserView$3", "android.view.View", "v", "", "void"), 106);
    }

    UserClickListener(final NotifyScrollUserView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook.aspectOf().clickFilterHook(new UserClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(UserClickListener listener, View v, JoinPoint joinPoint) {
        // Flips the flag on the shared bean, so the change is also seen by whoever passed the list
        // in.
        listener.owner.noticeUserList.get(listener.index).check = !listener.owner.noticeUserList.get(listener.index).check;
        // Passes false so the redraw does not scroll the row to its right end.
        listener.owner.refreshData(false);
    }

    static {
        // Runs when the class loads, so clickPoint is ready before any onClick builds a join point
        // from it.
        preClinit();
    }

}
