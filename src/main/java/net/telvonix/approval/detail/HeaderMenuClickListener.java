/*
 * Handles taps on the detail screen's header menu by opening the approval history for the current
 * task. onClick builds a join point, runs PointAspect's before advice, and then hands the real
 * work, wrapped in HeaderMenuAjcClosure, to ClickFilterHook's around advice. performClick runs
 * only when that advice proceeds with the closure.
 */
package net.telvonix.approval.detail;

import android.view.View;

import net.telvonix.approval.history.ApprovalHistoryActivity;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HeaderMenuClickListener implements View.OnClickListener {
    final ApprovalDetailActivity detailActivity;

    HeaderMenuClickListener(ApprovalDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    /**
     * Reads the task from the activity's data service at click time. Once the detail has loaded,
     * this is the server's copy rather than the one from the Intent.
     */
    static final void performClick(HeaderMenuClickListener listener, View view, JoinPoint joinPoint) {
        ApprovalHistoryActivity.jumpApprovalHistoryActivity(listener.detailActivity.activity,
                listener.detailActivity.dataService.taskDetail.tblNam,
                listener.detailActivity.dataService.taskDetail.pkValue,
                listener.detailActivity.dataService.taskDetail.pgmId);
    }

    /**
     * Built once in the static initializer and shared by every click, so it must be set before any
     * onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void preClinit() {
        Factory factory = new Factory("ApprovalDetailActivity.java", HeaderMenuClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.detail.ApprovalDetailActivity$1", "android.view.View", "v", "", "void"), 93);
    }

    static {
        preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        /**
         * use ajc advice
         */
        PointAspect.aspectOf()
                .before(joinPoint);

        ClickFilterHook aspect = ClickFilterHook.aspectOf();
        // The element order must match the state indexes 0, 1 and 2 that HeaderMenuAjcClosure.run
        // reads.
        Object[] obj = new Object[]{this, view, joinPoint};
        HeaderMenuAjcClosure aroundClosure = new HeaderMenuAjcClosure(obj);
        aspect.clickFilterHook(aroundClosure.linkClosureAndJoinPoint(69648));
    }
}
