/*
 * Carries the listener, view and join point in state so ClickFilterHook can run the click body
 * later; run ignores its argument and reads those three from state.
 */
package net.telvonix.contact.contact;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneCallClickClosure extends AroundClosure {
    public PhoneCallClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PhoneCallClickListener.onClickBody((PhoneCallClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
