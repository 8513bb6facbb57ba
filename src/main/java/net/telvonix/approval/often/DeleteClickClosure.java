package net.telvonix.approval.often;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs DeleteClickListener.onClickBody when the click hook proceeds, passing the listener, View
 * and join point from the state array.
 */
public class DeleteClickClosure extends AroundClosure {
   public DeleteClickClosure(Object[] state) {
         super(state);
      }

   public Object run(Object[] args) {
         Object[] state = this.state;
         DeleteClickListener.onClickBody((DeleteClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
         return null;
      }
}
