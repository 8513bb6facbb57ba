/*
 * Runs the add-user click body when ClickFilterHook lets the click through, returning null because
 * onClick returns nothing.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

    public class AddUserClickClosure extends AroundClosure {

        public AddUserClickClosure(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            // The args parameter is ignored; slots 0, 1 and 2 must hold the listener, view and
            // join point in the order onClick builds them.
            Object[] state = this.state;
            AddUserClickListener.onClickBody((AddUserClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
