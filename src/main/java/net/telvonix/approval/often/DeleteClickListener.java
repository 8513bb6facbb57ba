/*
 * Handles the delete button of a row in OftenManagerAdapter. onClick builds an AspectJ join point,
 * runs PointAspect's before advice, then hands the body, wrapped in DeleteClickClosure, to
 * ClickFilterHook. The body asks the holder's adapter to delete the item with the bound bean's
 * custNo.
 */
package net.telvonix.approval.often;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener implements android.view.View.OnClickListener {
   final OftenManagerAdapter.ViewHolder holder;
   final OftenBean data;
   private static JoinPoint.StaticPart deleteClickJoinPoint;

   static {
      preClinit();
   }

   DeleteClickListener(final OftenManagerAdapter.ViewHolder holder, final OftenBean data) {
      this.holder = holder;
      this.data = data;
   }

   private static void preClinit() {
      Factory factory = new Factory("OftenManagerAdapter.java", DeleteClickListener.class);
      deleteClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.often.DeleteClickListener", "android.view.View", "v", "", "void"), 98);
   }

   static final void onClickBody(DeleteClickListener listener, View view, JoinPoint point) {
            // The row is identified by custNo rather than by position, and the bean is the one
            // bound when the listener was made.
            listener.holder.adapter.deleteItem(listener.data.custNo);
   }

   public void onClick(View v) {
      JoinPoint point = Factory.makeJP(deleteClickJoinPoint, this, this, v);
      PointAspect.aspectOf().before(point);
      ClickFilterHook hook = ClickFilterHook.aspectOf();
      Object[] state = new Object[]{this, v, point};
      hook.clickFilterHook((new DeleteClickClosure(state)).linkClosureAndJoinPoint(69648));
   }
}
