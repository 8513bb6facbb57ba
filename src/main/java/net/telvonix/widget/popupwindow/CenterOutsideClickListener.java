/*
 * onClick wraps the click in a join point built from a static part created at class load, and
 * shows it to PointAspect. It then packs this listener, the view and the join point into a
 * CenterOutsideClickClosure and hands the closure to ClickFilterHook. When the filter proceeds,
 * the closure unpacks that array and calls onClickBody.
 */
package net.telvonix.widget.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click handler for the area around the list. Its only effect is dismissing the popup it holds.
 */
class CenterOutsideClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart centerOutsideClickJoinPoint;
    final CenterPopupWindow centerPopupWindow;
    final PopupWindow pop;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("CenterPopupWindow.java", CenterOutsideClickListener.class);
        // Created once in the static initializer and reused for every click; it describes onClick
        // as taking one View parameter named view.
        centerOutsideClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.widget.popupwindow.CenterOutsideClickListener", "android.view.View", "view", "", "void"), 66);
    }

    CenterOutsideClickListener(CenterPopupWindow centerPopupWindow, PopupWindow popupWindow) {
        this.centerPopupWindow = centerPopupWindow;
        this.pop = popupWindow;
    }

    /**
     * Static so that the closure can call it with the listener it captured.
     */
    static final void onClickBody(CenterOutsideClickListener this_, View view, JoinPoint joinPoint) {
        this_.pop.dismiss();
    }

    /**
     * PointAspect runs first. dismiss is reached only if ClickFilterHook proceeds with the
     * closure.
     */
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(centerOutsideClickJoinPoint, this, this, view);
        PointAspect.aspectOf().before(makeJP);
        // The array order of this, view, join point must match the indices the closure casts back;
        // any other order fails with a ClassCastException.
        ClickFilterHook.aspectOf().clickFilterHook(new CenterOutsideClickClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
    }
}
