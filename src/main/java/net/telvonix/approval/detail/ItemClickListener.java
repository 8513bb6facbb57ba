/*
 * Handles a tap on one command row by calling the adapter's onCmdClick with the command and
 * position captured at bind time. onClick builds a join point, runs PointAspect's before advice,
 * and then passes ItemClickAjcClosure to ClickFilterHook's around advice. The call reaches
 * performClick only when that advice proceeds with the closure.
 */
package net.telvonix.approval.detail;

import android.view.View;

import net.telvonix.approval.card.beans.Cmd;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements View.OnClickListener {
    final ApprovalCmdAdapter adapter;
    final Cmd data;
    final int position;

    /**
     * The command and position are fixed when the row is bound. A new instance is made on each
     * bind, so a recycled row reports its current command.
     */
    ItemClickListener(ApprovalCmdAdapter adapter, Cmd data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    static final void performClick(ItemClickListener listener, View view, JoinPoint joinPoint) {
        // Goes to the adapter instance, so the detail screen's anonymous override handles the tap.
        listener.adapter.onCmdClick(listener.data, listener.position);
    }

    /**
     * Static join point part, created once by the static initializer before any click and reused
     * for every click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    private static void preClinit() {
        Factory factory = new Factory("ApprovalCmdAdapter.java", ItemClickListener.class);
        clickJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig(
                        "1",
                        "onClick", "net.telvonix.approval.detail.ApprovalCmdAdapter$ViewHolder$1",
                        "android.view.View",
                        "v",
                        "",
                        "void"
                ),
                60
        );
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
        // The array order must match the state indexes 0, 1 and 2 that ItemClickAjcClosure.run
        // casts.
        Object[] obj = new Object[]{this, view, joinPoint};
        ItemClickAjcClosure aroundClosure = new ItemClickAjcClosure(obj);
        aspect.clickFilterHook(aroundClosure.linkClosureAndJoinPoint(69648));
    }
}
