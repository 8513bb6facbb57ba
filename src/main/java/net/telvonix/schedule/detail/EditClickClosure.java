/*
 * Captures the listener, view and join point, so that running it calls
 * EditClickListener.onClickBody for the header's edit menu.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditClickClosure extends AroundClosure {

    public EditClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EditClickListener.onClickBody((EditClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
