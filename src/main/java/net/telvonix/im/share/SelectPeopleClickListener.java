/*
 * Opens the person picker when the create-chat text is tapped, in either mode. The tap goes
 * through PointAspect's before advice and ClickFilterHook's around advice, and selectMultiPeople
 * runs only if that advice proceeds to the closure.
 */
package net.telvonix.im.share;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectPeopleClickListener implements android.view.View.OnClickListener {

  SelectPeopleClickListener(IMConversatinListSelectActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    JoinPoint joinpoint = Factory.makeJP(selectPeopleClickJoinPoint, this, this, v);
    PointAspect.aspectOf().before(joinpoint);
    ClickFilterHook.aspectOf().clickFilterHook(new SelectPeopleClickClosure
        (new Object[]{this, v, joinpoint}).linkClosureAndJoinPoint(69648));
  }

  static final void onClickBody(SelectPeopleClickListener selectpeopleclicklistener, View v, JoinPoint joinpoint) {
    // The picker result arrives asynchronously in handleUsers, which checks singleMode to decide
    // whether to send at once or add to the selection.
    selectpeopleclicklistener.activity.selectMultiPeople();
  }

  final IMConversatinListSelectActivity activity;

  private static JoinPoint.StaticPart selectPeopleClickJoinPoint;

  static {
    preClinit();
  }

  private static void preClinit() {
    Factory factory = new Factory("IMConversatinListSelectActivity.java", SelectPeopleClickListener.class);
    selectPeopleClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.share.IMConversatinListSelectActivity$5", "android.view.View", "v", "", "void"), 189);
  }

}
