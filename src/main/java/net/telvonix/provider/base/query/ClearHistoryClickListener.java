/*
 * Handles the clear-history button of a BaseQueryWithHistoryActivity. onClick builds a join point
 * from the static part prepared at class load, runs PointAspect's before advice and hands a
 * ClearHistoryClickClosure to ClickFilterHook, which proceeds into onClickBody. The body empties
 * the host's searchList, then calls saveData and then initData on the host.
 */
package net.telvonix.provider.base.query;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ClearHistoryClickListener
  implements View.OnClickListener
{
  /**
   * Filled by preClinit from the static block, before any instance exists.
   */
  private static JoinPoint.StaticPart clearHistoryClickJoinPoint = null;
  final BaseQueryWithHistoryActivity host;

  static
  {
    preClinit();
  }

  private static void preClinit()
  {
    Factory factory = new Factory("BaseQueryWithHistoryActivity.java", ClearHistoryClickListener.class);
    clearHistoryClickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "net.telvonix.provider.base.query.ClearHistoryClickListener",
            "android.view.View", "v", "", "void"), 95);
  }

  ClearHistoryClickListener(BaseQueryWithHistoryActivity host)
  {
    this.host = host;
  }

  /** Original click body: clears the search history, run through the click filter aspect. */
  static final void onClickBody(ClearHistoryClickListener listener, View view, JoinPoint point)
  {
    listener.host.searchList.clear();
    listener.host.saveData();
    listener.host.initData();
  }

  @Override
  public void onClick(View v)
  {
    JoinPoint point = Factory.makeJP(clearHistoryClickJoinPoint, this, this, v);
    PointAspect.aspectOf().before(point);
    ClickFilterHook hook = ClickFilterHook.aspectOf();
    // The element order must match the casts in ClearHistoryClickClosure.run.
    Object[] args = {this, v, point};
    hook.clickFilterHook(new ClearHistoryClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
