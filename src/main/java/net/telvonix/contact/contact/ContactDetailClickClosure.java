/*
 * Runs ContactDetailActivity.onClickBody once its linked join point proceeds, casting the state
 * back to the activity, the view and the join point, in that order.
 */
package net.telvonix.contact.contact;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ContactDetailClickClosure extends AroundClosure {
    public ContactDetailClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        ContactDetailActivity.onClickBody((ContactDetailActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
