/*
 * Click listener for the login-confirm button that passes each click through two aspects before
 * acting. onClick builds a join point for the click and gives it to PointAspect's before advice.
 * It then stores itself, the view and the join point in a ConfirmClickClosure and passes the
 * linked proceeding join point to ClickFilterHook. onClickBody, which accepts the login through
 * the owning activity, runs only if that advice proceeds into the closure.
 */
package net.telvonix.im.ui.push;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConfirmClickListener implements View.OnClickListener{private static JoinPoint.StaticPart clickJoinPoint=null;


static {initJoinPoints();}

final IMLoginConfirmActivity owner;
private static void initJoinPoints() {Factory factory=new Factory("IMLoginConfirmActivity.java", ConfirmClickListener.class);clickJoinPoint=factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.push.IMLoginConfirmActivity$1", "android.view.View", "v", "", "void"), 55);
}ConfirmClickListener(final IMLoginConfirmActivity owner) {this.owner = owner;
}
static final void onClickBody(ConfirmClickListener aspect,View v, JoinPoint joinPoint){
        aspect.owner.sendLoginConfirmMessage(true);
        }

@Override
public void onClick(View v) {JoinPoint joinPoint=Factory.makeJP(clickJoinPoint,this, this, v); PointAspect.aspectOf().before(joinPoint);ClickFilterHook aspect=
        ClickFilterHook.aspectOf();Object[] state=new Object[3];
        // The slot order must match the casts in ConfirmClickClosure.run.
        state[0]=this;state[1]=v;
        state[2]=joinPoint;
        ConfirmClickClosure aroundClosure=new ConfirmClickClosure(state);
        ProceedingJoinPoint proceedingJoinPoint=aroundClosure.linkClosureAndJoinPoint(69648);
        aspect.clickFilterHook(proceedingJoinPoint);

        }
        }
