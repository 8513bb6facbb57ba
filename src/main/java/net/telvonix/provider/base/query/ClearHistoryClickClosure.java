/*
 * Holds the listener, view and join point in the order run casts them, so the click hook can later
 * invoke the clear-history body; run always returns null.
 */
package net.telvonix.provider.base.query;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearHistoryClickClosure extends AroundClosure {
  public ClearHistoryClickClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    ClearHistoryClickListener.onClickBody((ClearHistoryClickListener)state[0],(View)state[1],(JoinPoint) state[2]);
    return null;
  }
}
