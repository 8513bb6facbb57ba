/*
 * Opens ApprovalSearchActivity for the activity's current type when the search icon is clicked.
 * The click is routed through AspectJ: a join point from a static part built at class load,
 * PointAspect's before advice, then ClickFilterHook given a SearchClickClosure whose run calls
 * onClickBody.
 */
package net.telvonix.approval.list;

import android.view.View;

import net.telvonix.approval.search_filter.ApprovalSearchActivity;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart searchClickJoinPoint = null;
    final ApprovalListActivity listActivity;

    /**
     * Called once from the static initializer, so searchClickJoinPoint is ready before any click.
     */
    private static void preClinit() {
        Factory factory = new Factory("ApprovalListActivity.java", SearchClickListener.class);
        searchClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.list.ApprovalListActivity$6", "android.view.View", "v", "", "void"), 194);
    }

    static {
        preClinit();
    }

    SearchClickListener(ApprovalListActivity approvalListActivity) {
        this.listActivity = approvalListActivity;
    }

    @Override
    public void onClick(View view) {
        JoinPoint point;
        point = Factory.makeJP(searchClickJoinPoint, this, this, view);
        PointAspect.aspectOf().before(point);
        ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
        // The search screen opens only if ClickFilterHook runs this closure.
        aspectOf.clickFilterHook(new SearchClickClosure(new Object[]{this, view, point}).linkClosureAndJoinPoint(69648));
    }

    final static void onClickBody(SearchClickListener searchClickListener, View view, JoinPoint point) {
        // type is read when the click body runs, so search uses whichever tab is selected at that
        // moment.
        ApprovalSearchActivity.jumpApprovalSearchActivity(searchClickListener.listActivity.activity, searchClickListener.listActivity.type);
    }
}
