/*
 * Closes the DateTimeChooseView popup when its cancel button is tapped. The tap is first reported
 * to PointAspect, then handed to ClickFilterHook inside a CancelClickClosure. The popup is
 * dismissed only when that closure runs onClickBody. No text or chosen value is touched.
 */
package net.telvonix.widget;

import android.view.View;
import android.widget.PopupWindow;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener
  implements View.OnClickListener
{
  /**
   * Set by initStaticParts during class loading, so it is non-null whenever onClick runs.
   */
  private static JoinPoint.StaticPart onClickPart = null;
  final DateTimeChooseView outer;
  final PopupWindow pop;

  static
  {
    initStaticParts();
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("DateTimeChooseView.java", CancelClickListener.class);
    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.widget.CancelClickListener", "android.view.View", "view", "", "void"), 142);
  }

  CancelClickListener(DateTimeChooseView outer, PopupWindow pop)
  {
    this.outer = outer;
    this.pop = pop;
  }

  static final void onClickBody(CancelClickListener listener, View view, JoinPoint joinPoint)
  {
    // Dismissing is the whole effect: the text view and any callback are left unchanged, unlike
    // OkClickListener.
    listener.pop.dismiss();
  }

  // Routes the click through the point aspect and the click filter before dismissing
  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
    PointAspect.aspectOf().before(joinPoint);
    ClickFilterHook clickFilterHook = ClickFilterHook.aspectOf();
    // CancelClickClosure reads these slots by index, and linkClosureAndJoinPoint takes the last
    // one as the join point, so the order this, view, joinPoint must be kept.
    Object[] state = new Object[3];
    state[0] = this;
    state[1] = view;
    state[2] = joinPoint;
    clickFilterHook.clickFilterHook(new CancelClickClosure(state).linkClosureAndJoinPoint(69648));
  }
}
