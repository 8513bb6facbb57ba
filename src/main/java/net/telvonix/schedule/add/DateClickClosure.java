/*
 * Wraps a date-row click so ClickFilterHook can later run DateClickListener.onClickBody, which is
 * rebuilt from the listener, view and join point stored in state.
 */
package net.telvonix.schedule.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DateClickClosure  extends AroundClosure {

    public DateClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        DateClickListener.onClickBody((DateClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
