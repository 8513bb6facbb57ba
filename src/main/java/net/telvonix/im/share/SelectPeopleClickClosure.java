/*
 * Carries the listener, view and join point into ClickFilterHook's around advice; run, called when
 * the advice proceeds, invokes SelectPeopleClickListener.onClickBody.
 */
package net.telvonix.im.share;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectPeopleClickClosure extends AroundClosure {

  public SelectPeopleClickClosure(Object[] state) {
    super(state);
  }

  public Object run(Object[] state) {
    Object[] args = this.state;
    SelectPeopleClickListener.onClickBody((SelectPeopleClickListener) args[0], (View) args[1], (JoinPoint) args[2]);
    return null;
  }
}
