/*
 * Stores the listener, view and join point, so that running it calls
 * DeleteCancelListener.onClickBody, which only closes the dialog.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteCancelClosure extends AroundClosure {

    public DeleteCancelClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteCancelListener.onClickBody((DeleteCancelListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
