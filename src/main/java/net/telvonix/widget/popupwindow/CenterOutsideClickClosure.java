package net.telvonix.widget.popupwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure. run unpacks state as {CenterOutsideClickListener, View, JoinPoint} and calls the
 * plain click body.
 */
public class CenterOutsideClickClosure extends AroundClosure {
    public CenterOutsideClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CenterOutsideClickListener.onClickBody((CenterOutsideClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
