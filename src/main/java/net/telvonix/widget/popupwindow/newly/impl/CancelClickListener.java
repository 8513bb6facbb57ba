/*
 * Handles a tap on the cancel view that DefaultCheckedListWrapper adds only in single-check mode.
 * onClick builds an AspectJ join point, runs PointAspect's before advice, then passes a
 * CancelClickListenerClosure to ClickFilterHook; running that closure calls handleClick, which
 * forwards to the wrapper's callback.
 */
package net.telvonix.widget.popupwindow.newly.impl;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by every instance; each onClick pairs it with the
     * clicked view to make a fresh join point.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final DefaultCheckedListWrapper wrapper;

    static {
        Factory factory = new Factory("DefaultCheckedListWrapper.java", CancelClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper$5",
                "android.view.View", "v", "", "void"), 212);
    }

    CancelClickListener(final DefaultCheckedListWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);

        // The array order (listener, view, join point) must match the casts in
        // CancelClickListenerClosure.run.
        CancelClickListenerClosure closure =
                new CancelClickListenerClosure(new Object[]{this, v, makeJP});
        ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
        aspectOf.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Does nothing when no OnCheckedCallBack has been set, and nothing here closes the popup
     * itself.
     */
    static final void handleClick(CancelClickListener listener, View v, JoinPoint joinPoint) {
        if (listener.wrapper.mListener != null) {
            listener.wrapper.mListener.onCancel();
        }
    }
}
