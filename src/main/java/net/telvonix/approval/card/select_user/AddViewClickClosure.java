/*
 * Runs ScrollUserView.addViewClickBody when the click hook proceeds, passing the view, clicked
 * View and join point taken by position from the state array.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

    public class AddViewClickClosure extends AroundClosure {

        public AddViewClickClosure(Object[] args) {
            super(args);
        }

        public Object run(Object[] args) {
            Object[] state = this.state;
            ScrollUserView.addViewClickBody((ScrollUserView) state[0], (View) state[1], (JoinPoint) state[2]);
            return null;
        }
    }
