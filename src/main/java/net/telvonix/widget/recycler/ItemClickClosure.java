/*
 * Around closure whose run casts its state to BaseRecyclerAdapter, View and JoinPoint, in that
 * order, and calls BaseRecyclerAdapter.onClickBody.
 */
package net.telvonix.widget.recycler;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
  public ItemClickClosure(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseRecyclerAdapter.onClickBody((BaseRecyclerAdapter) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
