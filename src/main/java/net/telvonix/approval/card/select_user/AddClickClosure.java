/*
 * Lets the click-filter hook run AddClickListener.onClickBody later. run ignores its argument and
 * unpacks listener, view and join point from state, in that order.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddClickClosure extends AroundClosure {
    public AddClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddClickListener.onClickBody((AddClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
