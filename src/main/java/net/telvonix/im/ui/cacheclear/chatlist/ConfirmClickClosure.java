/*
 * Closure handed to ClickFilterHook for the confirm button: run reads state as listener, view and
 * join point, in that order, and calls ConfirmClickListener.onClickBody, returning null because
 * the body is void.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmClickClosure extends AroundClosure {
   public ConfirmClickClosure(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      ConfirmClickListener listener = (ConfirmClickListener)state[0];
      View view = (View)state[1];
      JoinPoint point = (JoinPoint)state[2];
      ConfirmClickListener.onClickBody(listener, view, point);
    return null;
   }
}
