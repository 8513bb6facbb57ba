/*
 * Sends to the current selection when the chip row's OK button is tapped. The tap first passes
 * through the join point, PointAspect's before advice and ClickFilterHook's around advice.
 */
package net.telvonix.im.share;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SendClickListener implements android.view.View.OnClickListener {

  SendClickListener(IMConversatinListSelectActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    JoinPoint joinpoint = Factory.makeJP(sendClickJoinPoint, this, this, v);
    PointAspect.aspectOf().before(joinpoint);
    ClickFilterHook.aspectOf().clickFilterHook(new SendClickClosure
        (new Object[]{this, v, joinpoint}).linkClosureAndJoinPoint(69648));
  }

  static final void onClickBody(SendClickListener sendclicklistener, View v, JoinPoint joinpoint) {
    // send returns at once when nothing is selected; otherwise it sends, shows progress and closes
    // the activity after its fixed delay.
    sendclicklistener.activity.send();
  }

  final IMConversatinListSelectActivity activity;

  private static JoinPoint.StaticPart sendClickJoinPoint;

  static {
    preClinit();
  }

  private static void preClinit() {
    Factory factory = new Factory("IMConversatinListSelectActivity.java", SendClickListener.class);
    sendClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.share.IMConversatinListSelectActivity$4", "android.view.View", "v", "", "void"), 183);
  }

}
