package net.telvonix.appupdate.version;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the update-card click. state holds the listener, view and join point in that order,
 * matching the array built in onClick.
 */
public class CheckUpdateClickClosure extends AroundClosure {
    public CheckUpdateClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CheckUpdateClickListener.handleClick((CheckUpdateClickListener) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}
