/*
 * Handles a click on one attachment row. Each click builds an AspectJ join point, passes it to
 * PointAspect's before advice, then gives ClickFilterHook a closure. The real body runs only when
 * that closure's run is invoked. The body posts a FujianEvent on the default EventBus carrying the
 * clicked FileEntity. The static join point part is built once at class load and shared by all
 * instances.
 */
package net.telvonix.approval.detail;

import android.view.View;

import de.greenrobot.event.EventBus;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.common.FileEntity;
import net.telvonix.platform.ui.event.FujianEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AttachItemClickListener implements View.OnClickListener {
    /**
     * Static descriptor of the onClick execution, filled by the static initializer before any
     * instance can receive a click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final AttachViewHolder holder;
    final FileEntity fileEntity;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AttachViewHolder.java", AttachItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.approval.detail.AttachViewHolder$1",
                        "android.view.View", "v", "", "void"), 49);
    }

    AttachItemClickListener(final AttachViewHolder holder, final FileEntity fileEntity) {
        this.holder = holder;
        this.fileEntity = fileEntity;
    }

    /**
     * Copies this listener's FileEntity into the event's fileNo field before posting, so
     * subscribers learn which attachment was tapped.
     */
    static final void onClickBody(AttachItemClickListener listener, View view, JoinPoint point) {
        FujianEvent fujianEvent = new FujianEvent();
        fujianEvent.fileNo = listener.fileEntity;
        EventBus.getDefault().post(fujianEvent);
    }

    @Override
    public void onClick(View v) {
        // the click body runs through the click filter aspect
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order listener, view, join point must match the indices
        // AttachItemClickListenerClosure1 reads from its state.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new AttachItemClickListenerClosure1(args).linkClosureAndJoinPoint(69648));
    }

}
