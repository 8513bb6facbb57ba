/*
 * Carries the listener, view and join point into ClickFilterHook's around advice; run, called when
 * the advice proceeds, invokes ModeToggleListener.onClickBody.
 */
package net.telvonix.im.share;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModeToggleClosure extends AroundClosure {
  public ModeToggleClosure(Object[] state) {
    super(state);
  }

  public Object run(Object[] state) {
    Object[] args = this.state;
    ModeToggleListener.onClickBody((ModeToggleListener) args[0], (View) args[1], (JoinPoint) args[2]);
    return null;
  }
}
