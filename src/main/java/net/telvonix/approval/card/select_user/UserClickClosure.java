/*
 * Lets the click-filter hook run UserClickListener.onClickBody later. run ignores its argument and
 * unpacks listener, view and join point from state, in that order.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserClickClosure extends AroundClosure {
    public UserClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserClickListener.onClickBody((UserClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
