/*
 * Stores the listener, view and join point in its state, so that running it calls
 * DeleteAllListener.onClickBody to delete every occurrence.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteAllClosure extends AroundClosure {

    public DeleteAllClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteAllListener.onClickBody((DeleteAllListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
