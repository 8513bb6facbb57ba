/*
 * Confirm-button listener of the delete popup. onClick builds an AspectJ join point, runs
 * PointAspect's before advice, and then hands a ConfirmClickClosure to ClickFilterHook, which
 * decides whether onClickBody runs. The body calls the caller's callback, if there is one, and
 * then dismisses the popup.
 */
package net.telvonix.im.ui.cacheclear.chatlist;

import android.view.View;
import android.widget.PopupWindow;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener {
   /**
    * Static join-point description that preClinit fills when the class loads, so it is set before
    * any onClick passes it to makeJP.
    */
   private static JoinPoint.StaticPart confirmClickJoinPoint;
   final ConvDelSurePopView owner;
   final ConvDelSurePopView.SetClickListener listener;
   final PopupWindow pop;

   static {
      preClinit();
   }

   ConfirmClickListener(ConvDelSurePopView popView, ConvDelSurePopView.SetClickListener listener, PopupWindow pop) {
      this.owner = popView;
      this.listener = listener;
      this.pop = pop;
   }

   private static void preClinit() {
      Factory factory = new Factory("ConvDelSurePopView.java", ConfirmClickListener.class);
      confirmClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.cacheclear.chatlist.ConfirmClickListener", "android.view.View", "v", "", "void"), 42);
   }

   static final void onClickBody(ConfirmClickListener clickListener, View view, JoinPoint point) {
      // A null callback is allowed, and the popup is still dismissed below.
      if (clickListener.listener != null) {
         clickListener.listener.onClick();
      }

      // 关闭窗口
      clickListener.pop.dismiss();
   }

   @Override
   public void onClick(View v) {
      JoinPoint point = Factory.makeJP(confirmClickJoinPoint, this, this, v);
      PointAspect pointAspect = PointAspect.aspectOf();
      pointAspect.before(point);
      ClickFilterHook hook = ClickFilterHook.aspectOf();
      // The element order must match the casts in ConfirmClickClosure.run.
      Object[] state = new Object[]{this, v, point};
      hook.clickFilterHook((new ConfirmClickClosure(state)).linkClosureAndJoinPoint(69648));
   }
}
