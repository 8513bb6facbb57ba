/*
 * Click handler for the clear-history row of IMConversationGroupActivity. Each click builds a join
 * point and runs PointAspect's before advice. It then hands a DeleteCacheClickClosure to
 * ClickFilterHook, and the closure's run calls performClick, which asks the activity to confirm
 * and clear cached messages.
 */
package net.telvonix.im.ui.opt.group;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class DeleteCacheClickListener implements View.OnClickListener {
    final IMConversationGroupActivity outer;

    DeleteCacheClickListener(final IMConversationGroupActivity outer) {
        this.outer = outer;
    }

    /**
     * Reached only through the closure, so whether the dialog opens depends on ClickFilterHook
     * running it.
     */
    static final void performClick(DeleteCacheClickListener o, View view, JoinPoint point) {
        o.outer.deleteCache();
    }

    /**
     * Shared by every instance and set once by the static initializer.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("IMConversationGroupActivity.java", DeleteCacheClickListener.class);
        joinPoint = factory.makeSJP(
            "method-execution",
            (factory.makeMethodSig(
                "1",
                "onClick",
                "net.telvonix.im.ui.opt.group.IMConversationGroupActivity$6",
                "android.view.View",
                "v",
                "",
                "void")),
            200);
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        PointAspect.aspectOf().before(jp);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The closure casts slot 0 to the listener, slot 1 to the view and slot 2 to the join
        // point, so this order must hold.
        Object[] state = new Object[2 + 1];
        state[0] = this;
        state[1] = v;
        state[2] = jp;
        AroundClosure closure = new DeleteCacheClickClosure(state);
        hook.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }
}
