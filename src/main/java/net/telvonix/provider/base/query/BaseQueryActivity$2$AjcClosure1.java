package net.telvonix.provider.base.query;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure for the search button click.
 */
public class BaseQueryActivity$2$AjcClosure1 extends AroundClosure {
  public BaseQueryActivity$2$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = (Object[]) this.state;
    // state holds the listener, the view and the join point, in that order.
    BaseQueryActivity$2.onClick_aroundBody0((BaseQueryActivity$2)state[0],(View)state[1],(JoinPoint) state[2]);
    return null;
  }
}
