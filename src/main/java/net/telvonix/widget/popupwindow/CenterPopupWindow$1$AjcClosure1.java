package net.telvonix.widget.popupwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. run unpacks state as {CenterPopupWindow$1, View, JoinPoint} and calls the
 * plain click body.
 */
public class CenterPopupWindow$1$AjcClosure1 extends AroundClosure {
    public CenterPopupWindow$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CenterPopupWindow$1.onClick_aroundBody0((CenterPopupWindow$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
