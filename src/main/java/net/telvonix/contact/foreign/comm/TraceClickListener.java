/*
 * Click handler for a row's trace icon that opens the next tree level for that row's node. Each
 * click builds a join point and lets the point aspect run its before advice. It then wraps itself,
 * the view and the join point in a TraceClickClosure and passes that to the click filter aspect,
 * which decides whether the navigation body runs.
 */
package net.telvonix.contact.foreign.comm;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.bean.TreeNodeResp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TraceClickListener implements View.OnClickListener {
    /**
     * One static join point shared by every instance, filled once by the static initializer before
     * any click can occur.
     */
    private static JoinPoint.StaticPart clickPoint = null;
    final TreeForeignRecyclerAdapter.SelectRecyclerVH holder;
    final Context context;
    final TreeNodeResp.TreeNodesBean data;

    static {
        initJoinPoints();
    }

    // join point handed to the point and click filter aspects
    private static void initJoinPoints() {
        Factory factory = new Factory("TreeForeignRecyclerAdapter.java", TraceClickListener.class);
        clickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "net.telvonix.contact.foreign.comm.TreeForeignRecyclerAdapter$SelectRecyclerVH$1", "android.view.View",
                        "v", "", "void"), 95);
    }

    TraceClickListener(final TreeForeignRecyclerAdapter.SelectRecyclerVH holder,
                       final Context context, final TreeNodeResp.TreeNodesBean data) {
        this.holder = holder;
        this.context = context;
        this.data = data;
    }

    /**
     * Body reached through TraceClickClosure. The stored context is cast to Activity, so the
     * listener must be built with an Activity context.
     */
    static final void onClickAroundBody(TraceClickListener listener, View v, JoinPoint joinPoint) {
        TreeForeignActivity.goNextTreeDeptActivity((Activity) listener.context, listener.data);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in TraceClickClosure.run: listener, view, then join
        // point.
        Object[] state = {this, v, joinPoint};
        hook.clickFilterHook(new TraceClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
