/*
 * Handles a tap on a selected-conversation chip. After the same aspect hand-off through
 * ClickFilterHook as the other listeners, it removes that conversation from checkData and the chip
 * from the row.
 */
package net.telvonix.im.share;

import android.view.View;
import android.widget.TextView;

import net.telvonix.im.conversation.IMConversation;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RemoveSelectedClickListener implements android.view.View.OnClickListener {

  RemoveSelectedClickListener(IMConversatinListSelectActivity activity, IMConversation conv, TextView textView) {
    this.activity = activity;
    // conv and textView are the chip's own conversation and view, fixed when
    // noticeSelectPersionView built it.
    this.conv = conv;
    this.textView = textView;
  }

  public void onClick(View v) {
    JoinPoint joinpoint = Factory.makeJP(removeSelectedClickJoinPoint, this, this, v);
    PointAspect.aspectOf().before(joinpoint);
    ClickFilterHook.aspectOf().clickFilterHook(new RemoveSelectedClickClosure
        (new Object[]{this, v, joinpoint}).linkClosureAndJoinPoint(69648));
  }

  static final void onClickBody(RemoveSelectedClickListener removeselectedclicklistener, View v, JoinPoint joinpoint) {
    // Removal uses IMConversation.equals. The list is not refreshed here, so a visible row's
    // checkbox shows the change only when that row is next bound.
    removeselectedclicklistener.activity.checkData.remove(removeselectedclicklistener.conv);
    removeselectedclicklistener.activity.selectperson_container.removeView(removeselectedclicklistener.textView);
  }

  final IMConversatinListSelectActivity activity;
  final IMConversation conv;
  final TextView textView;

  private static JoinPoint.StaticPart removeSelectedClickJoinPoint;

  static {
    preClinit();
  }

  private static void preClinit() {
    Factory factory = new Factory("IMConversatinListSelectActivity.java", RemoveSelectedClickListener.class);
    removeSelectedClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.share.IMConversatinListSelectActivity$6", "android.view.View", "v", "", "void"), 239);
  }

}
