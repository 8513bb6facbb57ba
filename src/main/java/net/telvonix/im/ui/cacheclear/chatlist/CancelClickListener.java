/*
 * Click handler for the cancel button of the delete-confirm popup, with its AspectJ advice applied
 * in the code itself. A static join-point descriptor is built once at class load. On each click a
 * join point is made, the before advice runs, and the actual body is handed to the click-filter
 * hook through a closure.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.view.View;
import android.widget.PopupWindow;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Cancel button handler. It only closes the popup and never calls the confirm listener.
 */
class CancelClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart cancelClickJoinPoint;
   final ConvDelSurePopView owner;
   final PopupWindow pop;

   static {
      preClinit();
   }

   CancelClickListener(ConvDelSurePopView popView, PopupWindow pop) {
      this.owner = popView;
      this.pop = pop;
   }

   private static void preClinit() {
      Factory factory = new Factory("ConvDelSurePopView.java", CancelClickListener.class);
      // The descriptor names onClick of this class, taking one View and returning void. It is
      // built once in the static block, so each click only has to make the dynamic join point.
      cancelClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.cacheclear.chatlist.CancelClickListener", "android.view.View", "v", "", "void"), 53);
   }

   /**
    * Static, so it reaches the popup through the listener that the closure unpacks. view and point
    * are not used.
    */
   static final void onClickBody(CancelClickListener listener, View view, JoinPoint point) {
      // 关闭窗口
      listener.pop.dismiss();
   }

   @Override
   public void onClick(View v) {
      JoinPoint point = Factory.makeJP(cancelClickJoinPoint, this, this, v);
      PointAspect pointAspect = PointAspect.aspectOf();
      // Runs before the click filter is consulted, so it sees every click, including any the hook
      // does not pass on.
      pointAspect.before(point);
      ClickFilterHook hook = ClickFilterHook.aspectOf();
      // The order must match the indexes read in the closure: listener, view, join point.
      Object[] state = new Object[]{this, v, point};
      // The hook gets the closure linked to this join point, and it decides whether onClickBody
      // runs.
      hook.clickFilterHook((new CancelClickClosure(state)).linkClosureAndJoinPoint(69648));
   }
}
