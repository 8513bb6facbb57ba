/*
 * Row click listener of the chat cache list adapter, holding the row's view holder, conversation
 * and position. After PointAspect's before advice, ClickFilterHook receives a RowClickClosure. If
 * the filter lets the click through, onClickBody flips the conversation's checked flag, recolours
 * the row's check mark, and tells the adapter which position was clicked.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.content.Context;
import android.view.View;

import net.telvonix.im.conversation.IMConversation;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.tools.Utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RowClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart rowClickJoinPoint;
   final ChatCacheListAdapter.ViewHolder holder;
   final ChatCacheListAdapter adapter;
   final IMConversation item;
   final Context context;
   /**
    * Position captured when the listener is built; onImageClick receives this stored value.
    */
   final int position;

   static {
      preClinit();
   }

   RowClickListener(ChatCacheListAdapter.ViewHolder holder, ChatCacheListAdapter adapter, IMConversation item, Context context, int position) {
      this.holder = holder;
      this.adapter = adapter;
      this.item = item;
      this.context = context;
      this.position = position;
   }

   private static void preClinit() {
      Factory factory = new Factory("ChatCacheListAdapter.java", RowClickListener.class);
      rowClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.cacheclear.chatlist.RowClickListener", "android.view.View", "v", "", "void"), 70);
   }

   static final void onClickBody(RowClickListener listener, View view, JoinPoint point) {
      // The flag is toggled first, so the colour and the adapter both see the new state. For
      // example, an unchecked item becomes checked, and getCheckColor then receives true.
      listener.item.checked = !listener.item.checked;
      listener.holder.checkImage.setTextColor(Utils.getCheckColor(listener.context, listener.item.checked));
      listener.adapter.onImageClick(listener.position);
   }

   @Override
   public void onClick(View v) {
      JoinPoint point = Factory.makeJP(rowClickJoinPoint, this, this, v);
      PointAspect pointAspect = PointAspect.aspectOf();
      pointAspect.before(point);
      ClickFilterHook hook = ClickFilterHook.aspectOf();
      Object[] state = new Object[]{this, v, point};
      hook.clickFilterHook((new RowClickClosure(state)).linkClosureAndJoinPoint(69648));
   }
}
