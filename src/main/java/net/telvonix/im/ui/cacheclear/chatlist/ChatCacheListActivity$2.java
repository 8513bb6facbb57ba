package net.telvonix.im.ui.cacheclear.chatlist;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Select-all click handler. onClick passes the body to ClickFilterHook as an around closure, so
 * the body runs only if the hook proceeds.
 */
class ChatCacheListActivity$2 implements View.OnClickListener {
   private static JoinPoint.StaticPart ajc$tjp_0;
   final ChatCacheListActivity owner;

   static {
      ajc$preClinit();
   }

   ChatCacheListActivity$2(ChatCacheListActivity activity) {
      this.owner = activity;
   }

   private static void ajc$preClinit() {
      Factory factory = new Factory("ChatCacheListActivity.java", ChatCacheListActivity$2.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.cacheclear.chatlist.ChatCacheListActivity$2", "android.view.View", "v", "", "void"), 72);
   }

   static final void onClick_aroundBody0(ChatCacheListActivity$2 listener, View view, JoinPoint point) {
      // Nothing to select on an empty list, so the label is not toggled.
      if (listener.owner.list.size() > 0) {
         listener.owner.selectAll();
      }

   }

   @Override
   public void onClick(View v) {
      JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
      PointAspect pointAspect = PointAspect.aspectOf();
      pointAspect.before(point);
      ClickFilterHook hook = ClickFilterHook.aspectOf();
      // The order must match the indexes read in the closure: listener, view, join point.
      Object[] state = new Object[]{this, v, point};
      hook.clickFilterHook((new ChatCacheListActivity$2$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
   }
}
