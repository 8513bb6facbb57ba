/*
 * Send-button listener of the suggestion screen. A click becomes an AspectJ join point,
 * PointAspect's before advice runs, and a SendClickClosure goes to ClickFilterHook, which decides
 * whether onClickBody calls the activity's sendInfo.
 */
package net.telvonix.mine.suggest;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SendClickListener implements View.OnClickListener {

    final SuggestActivity activity;

          /**
           * Set by preClinit in the static block below, which runs when the class loads, before
           * any onClick reads this field.
           */
          private static JoinPoint.StaticPart sendClickJoinPoint = null;
    SendClickListener(SuggestActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(SendClickListener outerThis, View v, JoinPoint joinPoint) {
        outerThis.activity.sendInfo();
    }



       @Override
       public void onClick(View v) {
       JoinPoint joinPoint = Factory.makeJP(sendClickJoinPoint, this, this, v);
       PointAspect.aspectOf().before(joinPoint);
       ClickFilterHook aspectOf = ClickFilterHook.aspectOf();
       // The array order is listener, view, join point, and it must match the casts in
       // SendClickClosure.run.
       ProceedingJoinPoint linkClosureAndJoinPoint = new SendClickClosure(
       new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648);
       aspectOf.clickFilterHook(linkClosureAndJoinPoint);//真正执行代码
       }
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SuggestActivity.java", SendClickListener.class);
        sendClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.mine.suggest.SendClickListener", "android.view.View", "v", "", "void"), 92);
    }
}
