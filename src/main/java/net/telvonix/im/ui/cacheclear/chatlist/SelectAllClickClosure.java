/*
 * Closure handed to ClickFilterHook for the select-all button: run reads state as listener, view
 * and join point, in that order, and calls SelectAllClickListener.onClickBody, returning null
 * because the body is void.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectAllClickClosure extends AroundClosure {
   public SelectAllClickClosure(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      SelectAllClickListener listener = (SelectAllClickListener)state[0];
      View view = (View)state[1];
      JoinPoint point = (JoinPoint)state[2];
      SelectAllClickListener.onClickBody(listener, view, point);
    return null;
   }
}
