/*
 * Click listener for the login-confirm cancel button that passes each click through two aspects
 * before acting. onClick builds a join point for the click and passes it to PointAspect's before
 * advice. It then packs itself, the view and the join point into a CancelClickClosure and hands
 * the linked proceeding join point to ClickFilterHook. The real action, onClickBody, refuses the
 * login through the owning activity and runs only when that advice proceeds into the closure.
 */
package net.telvonix.im.ui.push;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelClickListener implements View.OnClickListener{private static JoinPoint.StaticPart clickJoinPoint=null;


static {initJoinPoints();}

final IMLoginConfirmActivity owner;
private static void initJoinPoints() {Factory factory=new Factory("IMLoginConfirmActivity.java", CancelClickListener.class);clickJoinPoint=factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.push.IMLoginConfirmActivity$2", "android.view.View", "v", "", "void"), 63);
}CancelClickListener(final IMLoginConfirmActivity owner) {this.owner = owner;
}
static final void onClickBody(CancelClickListener aspect,View v, JoinPoint joinPoint){
        aspect.owner.sendLoginConfirmMessage(false);
        }

@Override
public void onClick(View v) {JoinPoint joinPoint=Factory.makeJP(clickJoinPoint,this, this, v); PointAspect.aspectOf().before(joinPoint);ClickFilterHook aspect=
        ClickFilterHook.aspectOf();Object[] state=new Object[3];
        // The slot order must match the casts in CancelClickClosure.run.
        state[0]=this;state[1]=v;
        state[2]=joinPoint;
        CancelClickClosure aroundClosure=new CancelClickClosure(state);
        ProceedingJoinPoint proceedingJoinPoint=aroundClosure.linkClosureAndJoinPoint(69648);
        aspect.clickFilterHook(proceedingJoinPoint);

        }
        }
