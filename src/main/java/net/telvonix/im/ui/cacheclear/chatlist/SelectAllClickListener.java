/*
 * Select-all button listener of the chat cache list. The click passes PointAspect's before advice
 * and ClickFilterHook, and the body that the filter guards asks the activity to select all only
 * when its list has entries.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectAllClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart selectAllClickJoinPoint;
   /**
    * Activity whose list and selectAll method the body uses.
    */
   final ChatCacheListActivity owner;

   static {
      preClinit();
   }

   SelectAllClickListener(ChatCacheListActivity activity) {
      this.owner = activity;
   }

   private static void preClinit() {
      Factory factory = new Factory("ChatCacheListActivity.java", SelectAllClickListener.class);
      selectAllClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.cacheclear.chatlist.SelectAllClickListener", "android.view.View", "v", "", "void"), 72);
   }

   static final void onClickBody(SelectAllClickListener listener, View view, JoinPoint point) {
      // With an empty list the click does nothing, so selectAll is never called when there are
      // zero conversations.
      if (listener.owner.list.size() > 0) {
         listener.owner.selectAll();
      }

   }

   @Override
   public void onClick(View v) {
      JoinPoint point = Factory.makeJP(selectAllClickJoinPoint, this, this, v);
      PointAspect pointAspect = PointAspect.aspectOf();
      pointAspect.before(point);
      ClickFilterHook hook = ClickFilterHook.aspectOf();
      // The element order is listener, view, join point, matching the casts in
      // SelectAllClickClosure.run.
      Object[] state = new Object[]{this, v, point};
      hook.clickFilterHook((new SelectAllClickClosure(state)).linkClosureAndJoinPoint(69648));
   }
}
