package net.telvonix.provider.base.query;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure for the save button click.
 */
public class BaseQueryActivity$3$AjcClosure1 extends AroundClosure {
  public BaseQueryActivity$3$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    // state holds the listener, the view and the join point, in that order.
    BaseQueryActivity$3.onClick_aroundBody0((BaseQueryActivity$3)state[0],(View)state[1],(JoinPoint) state[2]);
    return null;
  }
}
