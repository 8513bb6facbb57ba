/*
 * Wraps an outside-area click so ClickFilterHook can later run OutsideClickListener.onClickBody
 * with the listener, view and join point in state.
 */
package net.telvonix.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OutsideClickClosure extends AroundClosure
{
  public OutsideClickClosure(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    OutsideClickListener.onClickBody((OutsideClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
