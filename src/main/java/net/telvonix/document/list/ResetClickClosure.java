/*
 * Forwards a proceeded reset click to ResetClickListener.onClickBody, casting its stored state to
 * listener, view and join point, in that order.
 */
package net.telvonix.document.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetClickClosure extends AroundClosure {
    public ResetClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ResetClickListener.onClickBody((ResetClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
