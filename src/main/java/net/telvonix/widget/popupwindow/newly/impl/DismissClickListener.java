/*
 * Handles a tap on the dismiss icon of DefaultCheckedListWrapper. onClick builds an AspectJ join
 * point, runs PointAspect's before advice, then passes a DismissClickListenerClosure to
 * ClickFilterHook; running that closure calls handleClick, which reports a cancel through the
 * wrapper's callback.
 */
package net.telvonix.widget.popupwindow.newly.impl;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by every instance; each click pairs it with the
     * tapped view.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final DefaultCheckedListWrapper wrapper;

    static {
        Factory factory = new Factory("DefaultCheckedListWrapper.java", DismissClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper$1",
                "android.view.View", "v", "", "void"), 99);
    }

    DismissClickListener(final DefaultCheckedListWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);

        // The array order (listener, view, join point) must match the casts in
        // DismissClickListenerClosure.run.
        DismissClickListenerClosure closure =
                new DismissClickListenerClosure(new Object[]{this, v, makeJP});
        ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
        aspectOf.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Reports the same onCancel as the cancel button; nothing happens when no callback is set.
     */
    static final void handleClick(DismissClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.wrapper.mListener != null) {
            listener.wrapper.mListener.onCancel();
        }
    }
}
