package net.telvonix.appupdate.version;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the history click. state holds the listener, view and join point in the order built
 * in onClick.
 */
public class HistoryClickClosure extends AroundClosure {
    public HistoryClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HistoryClickListener.handleClick((HistoryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
