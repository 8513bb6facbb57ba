/*
 * Forwards a proceeded email click to EmailClickListener.onClickBody, reading listener, view and
 * join point from the state array; the run argument is ignored.
 */
package net.telvonix.contact.contact;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmailClickClosure extends AroundClosure {
    public EmailClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        EmailClickListener.onClickBody((EmailClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
