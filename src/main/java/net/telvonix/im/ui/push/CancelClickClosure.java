/*
 * Around-advice closure for the cancel button: run unpacks the listener, view and join point that
 * CancelClickListener.onClick stored, in that order, and runs onClickBody.
 */
package net.telvonix.im.ui.push;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.onClickBody((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
