/*
 * Holds a header, the clicked view and a join point, and when run passes them to
 * HeaderLayout.handleBackClick, ignoring its own arguments and returning null.
 */
package net.telvonix.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state;
        state = this.state;
        HeaderLayout.handleBackClick((HeaderLayout) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
