/*
 * Around-advice closure for the exit image: run unpacks the listener, view and join point stored
 * by ExitClickListener.onClick and runs its onClickBody.
 */
package net.telvonix.im.ui.push;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExitClickClosure extends AroundClosure {
    public ExitClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ExitClickListener.onClickBody((ExitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
