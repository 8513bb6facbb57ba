/*
 * Wraps the listener, clicked view and join point captured at click time so that, when run, it
 * executes the agreement click body through handleClick.
 */
package net.telvonix.appupdate.version;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AgreementClickClosure extends AroundClosure {
    public AgreementClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AgreementClickListener.handleClick((AgreementClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
