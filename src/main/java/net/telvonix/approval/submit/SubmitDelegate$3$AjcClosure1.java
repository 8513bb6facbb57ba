package net.telvonix.approval.submit;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that runs the suspend-date click body with the listener, view and join point.
 */
public class SubmitDelegate$3$AjcClosure1 extends AroundClosure {
    public SubmitDelegate$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SubmitDelegate$3.onClickBody((SubmitDelegate$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
