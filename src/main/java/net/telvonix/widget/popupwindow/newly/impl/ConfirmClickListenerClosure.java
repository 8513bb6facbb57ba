package net.telvonix.widget.popupwindow.newly.impl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds a confirm click's state so ClickFilterHook can run the handler; run ignores its argument,
 * unpacks the stored listener, view and join point, calls ConfirmClickListener.handleClick, and
 * returns null because that handler is void.
 */
public class ConfirmClickListenerClosure extends AroundClosure {
    public ConfirmClickListenerClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state2 = this.state;
        ConfirmClickListener.handleClick((ConfirmClickListener) state2[0], (View) state2[1],
                (JoinPoint) state2[2]);
        return null;
    }
}
