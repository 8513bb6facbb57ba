/*
 * Filters the conversation list again on every change to the search text. The change is recorded
 * as a join point with its four arguments boxed and passed to InputAspect's before advice.
 * filterData then runs directly, with no around advice that could skip it.
 */
package net.telvonix.im.share;

import net.telvonix.provider.edit.InputAspect;
import net.telvonix.provider.tools.wrap.SimpleTextWatcher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class SearchTextWatcher extends SimpleTextWatcher {

  SearchTextWatcher(IMConversatinListSelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    JoinPoint joinpoint = Factory.makeJP(textChangedJoinPoint, this, this, new Object[]{s, Conversions.intObject(start),
        Conversions.intObject(before), Conversions.intObject(count)});
    InputAspect.aspectOf().before(joinpoint);
    activity.filterData();
  }

  final IMConversatinListSelectActivity activity;

  private static JoinPoint.StaticPart textChangedJoinPoint;

  static {
    preClinit();
  }

  /**
   * Builds the static join point description once, when the class loads.
   */
  private static void preClinit() {
    Factory factory = new Factory("IMConversatinListSelectActivity.java", SearchTextWatcher.class);
    textChangedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onTextChanged", "net.telvonix.im.share.IMConversatinListSelectActivity$3", "java.lang.CharSequence:int:int:int", "s:start:before:count", "", "void"), 172);
  }
}
