/*
 * Opens the activity's right-hand filter drawer on click, routed through AspectJ. onClick builds a
 * join point from a static part made once at class load, runs PointAspect's before advice, and
 * then hands ClickFilterHook a FilterClickClosure whose run calls onClickBody.
 */
package net.telvonix.approval.list;

import android.view.Gravity;
import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FilterClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart filterClickJoinPoint = null;
    final ApprovalListActivity listActivity;

    /**
     * Runs from the static initializer, so filterClickJoinPoint is set before any onClick uses it.
     */
    private static void preClinit() {
        Factory factory = new Factory("ApprovalListActivity.java", FilterClickListener.class);
        filterClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.list.ApprovalListActivity$7", "android.view.View", "v", "", "void"), 201);
    }

    static {
        preClinit();
    }

    FilterClickListener(ApprovalListActivity approvalListActivity) {
        this.listActivity = approvalListActivity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint point;
        point = Factory.makeJP(filterClickJoinPoint, this, this, view);
        PointAspect.aspectOf().before(point);
        ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
        // The drawer opens only if ClickFilterHook runs this closure.
        aspectOf.clickFilterHook(new FilterClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(FilterClickListener filterClickListener, View view, JoinPoint point) {
        filterClickListener.listActivity.drawerLayout.openDrawer(Gravity.RIGHT);

    }
}
