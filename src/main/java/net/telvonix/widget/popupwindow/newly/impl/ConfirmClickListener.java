/*
 * Handles a tap on the confirm view of DefaultCheckedListWrapper. onClick builds an AspectJ join
 * point, runs PointAspect's before advice, then passes a ConfirmClickListenerClosure to
 * ClickFilterHook; running that closure calls handleClick, which reports the wrapper's current
 * selection.
 */
package net.telvonix.widget.popupwindow.newly.impl;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by every instance; each click pairs it with the
     * clicked view.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final DefaultCheckedListWrapper wrapper;

    static {
        Factory factory = new Factory("DefaultCheckedListWrapper.java", ConfirmClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "net.telvonix.widget.popupwindow.newly.impl.DefaultCheckedListWrapper$4",
                "android.view.View", "view", "", "void"), 202);
    }

    ConfirmClickListener(final DefaultCheckedListWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(joinPoint, this, this, view);
        PointAspect.aspectOf().before(makeJP);

        // The array order (listener, view, join point) must match the casts in
        // ConfirmClickListenerClosure.run.
        ConfirmClickListenerClosure closure =
                new ConfirmClickListenerClosure(new Object[]{this, view, makeJP});
        ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
        aspectOf.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }

    /**
     * Passes the wrapper's live mCheckDataList rather than a copy, so a callback that keeps or
     * edits the list shares the wrapper's selection; nothing happens without a callback.
     */
    static final void handleClick(ConfirmClickListener listener, View view, JoinPoint joinPoint) {
        if (listener.wrapper.mListener != null) {
            listener.wrapper.mListener.onChecked(listener.wrapper.mCheckDataList);
        }
    }
}
