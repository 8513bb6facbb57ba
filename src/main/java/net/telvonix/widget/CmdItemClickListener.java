/*
 * Click listener for one row of CmdViewPopView that reports the row index to the caller's
 * SetClickListener. Each click is described by a join point and passed to PointAspect first. The
 * click is then wrapped in a CmdItemClickClosure and handed to ClickFilterHook, which decides
 * whether the body runs.
 */
package net.telvonix.widget;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CmdItemClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and reused for every click.
     */
    private static JoinPoint.StaticPart cmdItemClickJoinPoint = null;

    final CmdViewPopView popView;
    final CmdViewPopView.SetClickListener listener;
    final int index;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("CmdViewPopView.java", CmdItemClickListener.class);
        cmdItemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.widget.CmdViewPopView$2", "android.view.View", "v",
                        "", "void"), 50);
    }

    CmdItemClickListener(final CmdViewPopView popView, final CmdViewPopView.SetClickListener listener, final int index) {
        this.popView = popView;
        this.listener = listener;
        this.index = index;
    }

    /**
     * The click body ignores the view and the join point and reports only the row index.
     */
    static final void onClickAroundBody(CmdItemClickListener itemListener, View view, JoinPoint point) {
        itemListener.listener.onClick(itemListener.index);
    }

    // The click passes through the point aspect and the click filter before the listener is notified
    @Override
    public void onClick(final android.view.View v) {
        JoinPoint point = Factory.makeJP(cmdItemClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in CmdItemClickClosure.run: listener, view, join point.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new CmdItemClickClosure(args).linkClosureAndJoinPoint(69648));
    }

}
