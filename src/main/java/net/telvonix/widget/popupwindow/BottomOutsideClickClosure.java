package net.telvonix.widget.popupwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. run unpacks state as {BottomOutsideClickListener, View, JoinPoint} and calls the
 * plain click body.
 */
public class BottomOutsideClickClosure extends AroundClosure {
    public BottomOutsideClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        BottomOutsideClickListener.onClickBody((BottomOutsideClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
