/*
 * Handles a click on a document row in the same way as the attachment listener. Each click creates
 * a join point, passes it to PointAspect's before advice, and gives ClickFilterHook a closure
 * around the body. The body runs only if that closure's run is called. The body posts a new
 * FujianEvent on the default EventBus without setting any of its fields.
 */
package net.telvonix.approval.detail;

import android.view.View;

import de.greenrobot.event.EventBus;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.ui.event.FujianEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DocItemClickListener implements View.OnClickListener {
    /**
     * Static descriptor of the onClick execution, built once in the static initializer and reused
     * for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final DocViewHolder holder;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("DocViewHolder.java", DocItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.approval.detail.DocViewHolder$1",
                        "android.view.View", "v", "", "void"), 44);
    }

    DocItemClickListener(final DocViewHolder holder) {
        this.holder = holder;
    }

    static final void onClickBody(DocItemClickListener listener, View view, JoinPoint point) {
        EventBus.getDefault().post(new FujianEvent());
    }

    @Override
    public void onClick(View v) {
        // the click body runs through the click filter aspect
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order listener, view, join point must match the indices DocItemClickListenerClosure1
        // reads.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new DocItemClickListenerClosure1(args).linkClosureAndJoinPoint(69648));
    }

}
