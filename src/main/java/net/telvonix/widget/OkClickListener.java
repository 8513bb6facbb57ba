/*
 * Applies the date and time chosen in DateTimeChooseView when its ok button is tapped. onClick
 * reports the tap to PointAspect and passes an OkClickClosure to ClickFilterHook. When the closure
 * runs, onClickBody writes outer.date and outer.time into the target TextView, notifies the
 * optional callback, and closes the popup.
 */
package net.telvonix.widget;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OkClickListener
  implements View.OnClickListener
{
  private static JoinPoint.StaticPart onClickPart = null;
  final DateTimeChooseView outer;
  final TextView textView;
  /**
   * May be null; the text is still written and the popup still closed.
   */
  final DateTimeChooseView.OnDateChooseClickListener onClickListener;
  final PopupWindow pop;

  static
  {
    initStaticParts();
  }

  private static void initStaticParts()
  {
    Factory factory = new Factory("DateTimeChooseView.java", OkClickListener.class);
    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.widget.OkClickListener", "android.view.View", "view", "", "void"), 149);
  }

  OkClickListener(DateTimeChooseView outer, TextView textView, DateTimeChooseView.OnDateChooseClickListener onClickListener, PopupWindow pop)
  {
    this.outer = outer;
    this.textView = textView;
    this.onClickListener = onClickListener;
    this.pop = pop;
  }

  static final void onClickBody(OkClickListener listener, View view, JoinPoint joinPoint)
  {
    // Date and time are joined by one space, so date "D" and time "T" give "D T". A null part is
    // written as "null" by string concatenation.
    listener.textView.setText(listener.outer.date + " " + listener.outer.time);
    if (listener.onClickListener != null) {
      // OnDateChoose takes no arguments, so the callback can find the chosen value only as the
      // text view's text or as this tag on the clicked view. Both are set before the call.
      view.setTag(listener.outer.date + " " + listener.outer.time);
      listener.onClickListener.OnDateChoose();
    }
    // Dismissal comes last, after the callback, and happens whether or not a callback exists.
    listener.pop.dismiss();
  }

  // Routes the click through the point aspect and the click filter before applying the choice
  @Override
  public void onClick(View view)
  {
    JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
    PointAspect.aspectOf().before(joinPoint);
    ClickFilterHook clickFilterHook = ClickFilterHook.aspectOf();
    // The slot order this, view, joinPoint matches the casts in OkClickClosure. The join point
    // must stay last for linkClosureAndJoinPoint.
    Object[] state = new Object[3];
    state[0] = this;
    state[1] = view;
    state[2] = joinPoint;
    clickFilterHook.clickFilterHook(new OkClickClosure(state).linkClosureAndJoinPoint(69648));
  }
}
