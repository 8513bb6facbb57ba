/*
 * Toggles the activity between card and list mode through switchViewMode when the header menu is
 * clicked. The click is routed through AspectJ: a join point, PointAspect's before advice, then
 * ClickFilterHook given a SwitchViewClickClosure whose run calls onClickBody.
 */
package net.telvonix.approval.list;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SwitchViewClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart switchViewClickJoinPoint = null;
    final ApprovalListActivity listActivity;

    /**
     * Called once from the static initializer, so switchViewClickJoinPoint is ready before any
     * click.
     */
    private static void preClinit() {
        Factory factory = new Factory("ApprovalListActivity.java", SwitchViewClickListener.class);
        switchViewClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.list.ApprovalListActivity$4", "android.view.View", "v", "", "void"), 170);
    }

    static {
        preClinit();
    }

    SwitchViewClickListener(ApprovalListActivity approvalListActivity) {
        this.listActivity = approvalListActivity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint point;
        point = Factory.makeJP(switchViewClickJoinPoint, this, this, view);
        PointAspect.aspectOf().before(point);
        ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
        // The view mode changes only if ClickFilterHook runs this closure.
        aspectOf.clickFilterHook(new SwitchViewClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(SwitchViewClickListener switchViewClickListener, View view, JoinPoint point) {
        switchViewClickListener.listActivity.switchViewMode();
    }
}
