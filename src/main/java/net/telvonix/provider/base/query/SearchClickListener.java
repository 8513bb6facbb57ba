/*
 * Handles the search button of a BaseQueryActivity. onClick creates a join point, runs
 * PointAspect's before advice and gives ClickFilterHook a SearchClickClosure, which calls
 * onClickBody when proceeded. The body takes the host's current parameters and runs a quick search
 * with them.
 */
package net.telvonix.provider.base.query;

import android.view.View;

import java.util.Map;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SearchClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart searchClickJoinPoint = null;
  final BaseQueryActivity host;

  static
  {
    preClinit();
  }

  private static void preClinit()
  {
    Factory factory = new Factory("BaseQueryActivity.java", SearchClickListener.class);
    searchClickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "net.telvonix.provider.base.query.SearchClickListener",
            "android.view.View", "v", "", "void"), 129);
  }

  SearchClickListener(BaseQueryActivity host)
  {
    this.host = host;
  }

  /** Original click body, run through the click filter aspect. */
  static final void onClickBody(SearchClickListener listener, View view, JoinPoint point)
  {
    Map<String, String> param = listener.host.getParam();
    // When getParam returns null, the click ends here without a search.
    if (param != null)
      listener.host.onQuickClick(-1, param);
  }

  @Override
  public void onClick(View v)
  {
    JoinPoint point = Factory.makeJP(searchClickJoinPoint, this, this, v);
    PointAspect.aspectOf().before(point);
    ClickFilterHook hook = ClickFilterHook.aspectOf();
    // The element order must match the casts in SearchClickClosure.run.
    Object[] args = {this, v, point};
    hook.clickFilterHook(new SearchClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
