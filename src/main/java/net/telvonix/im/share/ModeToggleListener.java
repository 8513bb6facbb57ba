/*
 * Switches the picker between single and multi mode when the header menu is tapped, using the same
 * aspect hand-off as the other click listeners. Each switch resets the search and the selection
 * and rebinds the list.
 */
package net.telvonix.im.share;

import android.view.View;

import net.telvonix.im.R;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ModeToggleListener implements android.view.View.OnClickListener {

  ModeToggleListener(IMConversatinListSelectActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    JoinPoint joinpoint = Factory.makeJP(modeToggleJoinPoint, this, this, v);
    PointAspect.aspectOf().before(joinpoint);
    ClickFilterHook.aspectOf().clickFilterHook(new ModeToggleClosure
        (new Object[]{this, v, joinpoint}).linkClosureAndJoinPoint(69648));
  }

  static final void onClickBody(ModeToggleListener modetogglelistener, View v, JoinPoint joinpoint) {
    // Flips the mode first, because every following line reads the new value. The menu then names
    // the mode a further tap would switch to.
    modetogglelistener.activity.singleMode = !modetogglelistener.activity.singleMode;
    modetogglelistener.activity.headerLayout.setMenuDesc(modetogglelistener.activity.singleMode ? R.string.multi_select : R.string.single_select);
    modetogglelistener.activity.text_create.setText(modetogglelistener.activity.singleMode ? modetogglelistener.activity.getString(R.string.create_new_chat) : modetogglelistener.activity.getString(R.string.select_from_contact));
    modetogglelistener.activity.selectperson_ll.setVisibility(modetogglelistener.activity.singleMode ? View.GONE : View.VISIBLE);
    // checkData is cleared before filterData, so the rebind shows every checkbox unchecked and
    // with the visibility of the new mode; noticeSelectPersionView then empties the chip row.
    modetogglelistener.activity.searchView.setSearchInputText(null);
    modetogglelistener.activity.checkData.clear();
    modetogglelistener.activity.filterData();
    modetogglelistener.activity.noticeSelectPersionView();
  }

  final IMConversatinListSelectActivity activity;

  private static JoinPoint.StaticPart modeToggleJoinPoint;

  static {
    preClinit();
  }

  private static void preClinit() {
    Factory factory = new Factory("IMConversatinListSelectActivity.java", ModeToggleListener.class);
    modeToggleJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.share.IMConversatinListSelectActivity$1", "android.view.View", "v", "", "void"), 105);
  }
}
