/*
 * Wraps the listener, view and join point so ClickFilterHook can run the search body later; run
 * casts them in that order and returns null.
 */
package net.telvonix.provider.base.query;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchClickClosure extends AroundClosure {
  public SearchClickClosure(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    SearchClickListener.onClickBody((SearchClickListener)state[0],(View)state[1],(JoinPoint) state[2]);
    return null;
  }
}
