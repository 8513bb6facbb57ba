/*
 * Handles a click on the outside area of a bottom popup window. If a SpaceClickListener was given,
 * its onClick runs; otherwise the popup is dismissed. onClick makes a join point from the static
 * part set once in the static initializer and passes it to PointAspect's before advice. It then
 * hands ClickFilterHook a BottomOutsideClickClosure whose run calls onClickBody.
 */
package net.telvonix.widget.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BottomOutsideClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart bottomOutsideClickJoinPoint;
    final BottomPopupWindow bottomPopupWindow;
    final PopupWindow pop;
    /**
     * May be null, and null is what makes onClickBody dismiss the popup instead of calling this
     * listener.
     */
    final BottomPopupWindow.SpaceClickListener spaceClickListener;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("BottomPopupWindow.java", BottomOutsideClickListener.class);
        bottomOutsideClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.widget.popupwindow.BottomOutsideClickListener", "android.view.View", "view", "", "void"), 70);
    }

    BottomOutsideClickListener(BottomPopupWindow bottomPopupWindow, BottomPopupWindow.SpaceClickListener spaceClickListener, PopupWindow popupWindow) {
        this.bottomPopupWindow = bottomPopupWindow;
        this.spaceClickListener = spaceClickListener;
        this.pop = popupWindow;
    }

    /**
     * Static, so the closure can call it with the listener passed in explicitly.
     */
    static final void onClickBody(BottomOutsideClickListener this_, View v, JoinPoint joinPoint) {
        if (this_.spaceClickListener == null) {
            this_.pop.dismiss();
        } else {
            this_.spaceClickListener.onClick();
        }
    }

    /**
     * PointAspect always runs first. The body in onClickBody runs only if ClickFilterHook
     * proceeds with the closure, so clicks can be filtered out.
     */
    public void onClick(View v) {
        JoinPoint makeJP = Factory.makeJP(bottomOutsideClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(makeJP);
        // The array order must match the casts in BottomOutsideClickClosure.run: listener, view,
        // then join point.
        ClickFilterHook.aspectOf().clickFilterHook(new BottomOutsideClickClosure(new Object[]{this, v, makeJP}).linkClosureAndJoinPoint(69648));
    }
}
