/*
 * Carries one suspend-date click into SuspendDateClickListener.onClickBody when its linked join
 * point proceeds, casting the stored state back to listener, view and join point.
 */
package net.telvonix.approval.submit;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SuspendDateClickClosure extends AroundClosure {
    public SuspendDateClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SuspendDateClickListener.onClickBody((SuspendDateClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
