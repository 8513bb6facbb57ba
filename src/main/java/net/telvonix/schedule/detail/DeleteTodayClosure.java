/*
 * Stores the listener, view and join point, so that running it calls
 * DeleteTodayListener.onClickBody to delete a single occurrence.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteTodayClosure extends AroundClosure {

    public DeleteTodayClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DeleteTodayListener.onClickBody((DeleteTodayListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
