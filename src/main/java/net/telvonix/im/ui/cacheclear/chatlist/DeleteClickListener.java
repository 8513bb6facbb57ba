/*
 * Delete-button listener of the chat cache list. Each click passes PointAspect's before advice and
 * ClickFilterHook, and when the filter lets it through, onClickBody opens a ConvDelSurePopView on
 * the activity's decor view. Deletion happens only later, through DeleteConfirmListener, when the
 * popup's confirm button is pressed.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart deleteClickJoinPoint;
   /**
    * Activity whose activity field hosts the popup, and whose deleteSelectedConversations the
    * confirm callback calls.
    */
   final ChatCacheListActivity owner;

   static {
      preClinit();
   }

   DeleteClickListener(ChatCacheListActivity activity) {
      this.owner = activity;
   }

   private static void preClinit() {
      Factory factory = new Factory("ChatCacheListActivity.java", DeleteClickListener.class);
      deleteClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.cacheclear.chatlist.DeleteClickListener", "android.view.View", "v", "", "void"), 82);
   }

   static final void onClickBody(DeleteClickListener listener, View view, JoinPoint point) {
      //删除提醒
      (new ConvDelSurePopView()).showPopupWindow(listener.owner.activity, listener.owner.activity.getWindow().getDecorView(), new DeleteConfirmListener(listener));
   }

   @Override
   public void onClick(View v) {
      JoinPoint point = Factory.makeJP(deleteClickJoinPoint, this, this, v);
      PointAspect pointAspect = PointAspect.aspectOf();
      pointAspect.before(point);
      ClickFilterHook hook = ClickFilterHook.aspectOf();
      // The element order must match the casts in DeleteClickClosure.run.
      Object[] state = new Object[]{this, v, point};
      hook.clickFilterHook((new DeleteClickClosure(state)).linkClosureAndJoinPoint(69648));
   }
}
