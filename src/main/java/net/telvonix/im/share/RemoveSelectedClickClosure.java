/*
 * Carries the listener, view and join point into ClickFilterHook's around advice; run, called when
 * the advice proceeds, invokes RemoveSelectedClickListener.onClickBody.
 */
package net.telvonix.im.share;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveSelectedClickClosure extends AroundClosure {

  public RemoveSelectedClickClosure(Object[] state) {
    super(state);
  }

  public Object run(Object[] state) {
    Object[] args = this.state;
    RemoveSelectedClickListener.onClickBody((RemoveSelectedClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
    return null;
  }
}
