/*
 * Handles the save button of a BaseQueryActivity, routed like the other click listeners through
 * PointAspect and ClickFilterHook. Its body reads the host's current parameters and, when there
 * are any, asks the host to save a shortcut. SaveNameListener then stores the chosen name with the
 * parameters, and SaveDoneListener refreshes the quick-search list.
 */
package net.telvonix.provider.base.query;

import android.view.View;

import java.util.Map;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SaveClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart saveClickJoinPoint = null;
  final BaseQueryActivity host;

  static
  {
    preClinit();
  }

  private static void preClinit()
  {
    Factory factory = new Factory("BaseQueryActivity.java", SaveClickListener.class);
    saveClickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "net.telvonix.provider.base.query.SaveClickListener",
            "android.view.View", "v", "", "void"), 140);
  }

  SaveClickListener(BaseQueryActivity host)
  {
    this.host = host;
  }

  /** Original click body, run through the click filter aspect. */
  static final void onClickBody(SaveClickListener listener, View view, JoinPoint point)
  {
    Map<String, String> param = listener.host.getParam();
    // A null map from getParam ends the click here, and saveShortcut is never called.
    if (param != null)
      listener.host.saveShortcut(new SaveNameListener(listener, param));
  }

  @Override
  public void onClick(View v)
  {
    JoinPoint point = Factory.makeJP(saveClickJoinPoint, this, this, v);
    PointAspect.aspectOf().before(point);
    ClickFilterHook hook = ClickFilterHook.aspectOf();
    Object[] args = {this, v, point};
    hook.clickFilterHook(new SaveClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
