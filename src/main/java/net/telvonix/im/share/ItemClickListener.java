/*
 * Handles a tap on a conversation row. onClick records an AspectJ join point, runs PointAspect's
 * before advice, then hands a closure to ClickFilterHook's around advice. onClickBody does the
 * real work and runs only when that advice proceeds. In single mode the tap asks for confirmation
 * before sending; in multi mode it toggles the row's selection.
 */
package net.telvonix.im.share;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.telvonix.im.R;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.adapter.BaseAdapterHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ItemClickListener implements android.view.View.OnClickListener {

  ItemClickListener(ConversationAdapter adapter, IMConversation item, BaseAdapterHelper helper) {
    this.adapter = adapter;
    this.item = item;
    this.helper = helper;
  }

  public void onClick(View v) {
    // The join point carries this listener as its target and the tapped view as its argument.
    JoinPoint joinpoint = Factory.makeJP(itemClickJoinPoint, this, this, v);
    PointAspect.aspectOf().before(joinpoint);
    ClickFilterHook.aspectOf().clickFilterHook(new ItemClickClosure
        (new Object[]{this, v, joinpoint}).linkClosureAndJoinPoint(69648));
  }

  static final void onClickBody(ItemClickListener itemclicklistener, View v, JoinPoint joinpoint) {
    if (itemclicklistener.adapter.activity.singleMode) {
      // The dialog title says forward when cardContent is set and share otherwise, with the
      // conversation name as the message. Confirming goes through ConfirmClickListener; Cancel
      // only closes the dialog.
      new AlertDialog.Builder(itemclicklistener.adapter.activity).setTitle(TextUtils.isEmpty(itemclicklistener.adapter.activity.cardContent) ? R.string.label_share_to : R.string.label_forward_to).setMessage(itemclicklistener.item.name).setPositiveButton(itemclicklistener.adapter.activity.getString(R.string.sure), new ConfirmClickListener(itemclicklistener)).setNegativeButton(itemclicklistener.adapter.activity.getString(R.string.cancel), null).show();
    } else {
      // remove returns true when the row was selected. The checkbox is set to the opposite, and
      // the row is added back only when it was not selected.
      boolean flag = itemclicklistener.adapter.activity.checkData.remove(itemclicklistener.item);
      itemclicklistener.helper.setChecked(R.id.create_group_checkbox, !flag);
      if (!flag) {
        itemclicklistener.adapter.activity.checkData.add(itemclicklistener.item);
      }
      // The chip row is rebuilt to match the new selection.
      itemclicklistener.adapter.activity.noticeSelectPersionView();
    }
  }

  final ConversationAdapter adapter;
  final IMConversation item;
  final BaseAdapterHelper helper;

  private static JoinPoint.StaticPart itemClickJoinPoint;
  static {
    preClinit();
  }

  /**
   * Builds the static join point description once, when the class loads.
   */
  private static void preClinit() {
    Factory factory = new Factory("IMConversatinListSelectActivity.java", ItemClickListener.class);
    itemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.share.IMConversatinListSelectActivity$2$1", "android.view.View", "v", "", "void"), 140);
  }

}
