/*
 * Around-advice closure that takes the listener, view and join point from its state, in that
 * order, and runs the header menu's click handler.
 */
package net.telvonix.approval.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeaderMenuAjcClosure extends AroundClosure {
    public HeaderMenuAjcClosure(Object[] data) {
        super(data);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        HeaderMenuClickListener.performClick((HeaderMenuClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
