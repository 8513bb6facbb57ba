/*
 * Click handler for the close-group button of IMConversationGroupActivity. Each click builds a
 * join point and runs PointAspect's before advice. It then hands a DeleteConvClickClosure to
 * ClickFilterHook, and the closure's run calls performClick, which opens the activity's close
 * confirmation.
 */
package net.telvonix.im.ui.opt.group;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class DeleteConvClickListener implements View.OnClickListener {
    final IMConversationGroupActivity outer;

    DeleteConvClickListener(final IMConversationGroupActivity outer) {
        this.outer = outer;
    }

    /**
     * Reached only through the closure, so whether the confirmation shows depends on
     * ClickFilterHook running it.
     */
    static final void performClick(DeleteConvClickListener o, View view, JoinPoint point) {
        o.outer.deleteConv();
    }

    /**
     * Shared by every instance and set once by the static initializer.
     */
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("IMConversationGroupActivity.java", DeleteConvClickListener.class);
        joinPoint = factory.makeSJP(
            "method-execution",
            (factory.makeMethodSig(
                "1",
                "onClick",
                "net.telvonix.im.ui.opt.group.IMConversationGroupActivity$7",
                "android.view.View",
                "v",
                "",
                "void")),
            206);
    }

    @Override
    public void onClick(View v) {
        JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
        PointAspect.aspectOf().before(jp);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The closure reads slot 0 as the listener, slot 1 as the view and slot 2 as the join
        // point, so this order must hold.
        Object[] state = new Object[2 + 1];
        state[0] = this;
        state[1] = v;
        state[2] = jp;
        AroundClosure closure = new DeleteConvClickClosure(state);
        hook.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }
}
