/*
 * AspectJ around closure used when the click filter aspect lets a trace-icon click proceed. run
 * unpacks the state array as listener, view and join point, and always returns null because the
 * body is void.
 */
package net.telvonix.contact.foreign.comm;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TraceClickClosure extends AroundClosure {
    public TraceClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TraceClickListener.onClickAroundBody((TraceClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
