package net.telvonix.widget.popupwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. run unpacks state as {BottomPopupWindow$1, View, JoinPoint} and calls the
 * plain click body.
 */
public class BottomPopupWindow$1$AjcClosure1 extends AroundClosure {
    public BottomPopupWindow$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BottomPopupWindow$1.onClick_aroundBody0((BottomPopupWindow$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
