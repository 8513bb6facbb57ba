/*
 * Forwards a proceeded click to BottomLayoutDelegate.sureClickBody, casting its stored state back
 * to delegate, view and join point; a state array in another order would fail the casts.
 */
package net.telvonix.contact.foreign;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SureClickClosure extends AroundClosure {
    public SureClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        BottomLayoutDelegate.sureClickBody((BottomLayoutDelegate) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
