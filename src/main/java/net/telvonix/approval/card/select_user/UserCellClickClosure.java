/*
 * Runs UserCellClickListener.onClickBody when the click hook proceeds, passing the listener, View
 * and join point taken by position from the state array.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

    public class UserCellClickClosure extends AroundClosure {

        public UserCellClickClosure(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            UserCellClickListener.onClickBody((UserCellClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
