/*
 * Click listener for the exit image of the login-confirm screen that passes each click through two
 * aspects before acting. onClick builds a join point for the click and passes it to PointAspect's
 * before advice. It then stores itself, the view and the join point in an ExitClickClosure and
 * hands the linked proceeding join point to ClickFilterHook. onClickBody runs only when that
 * advice proceeds; like cancel, it refuses the login.
 */
package net.telvonix.im.ui.push;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExitClickListener implements View.OnClickListener{private static JoinPoint.StaticPart clickJoinPoint=null;


static {initJoinPoints();}

final IMLoginConfirmActivity owner;
private static void initJoinPoints() {Factory factory=new Factory("IMLoginConfirmActivity.java", ExitClickListener.class);clickJoinPoint=factory.makeSJP("method-execution",factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.push.IMLoginConfirmActivity$3", "android.view.View", "v", "", "void"), 75);
}ExitClickListener(final IMLoginConfirmActivity owner) {this.owner = owner;
}
static final void onClickBody(ExitClickListener aspect,View v, JoinPoint joinPoint){
        aspect.owner.sendLoginConfirmMessage(false);
        }

@Override
public void onClick(View v) {JoinPoint joinPoint=Factory.makeJP(clickJoinPoint,this, this, v); PointAspect.aspectOf().before(joinPoint);ClickFilterHook aspect=
        ClickFilterHook.aspectOf();Object[] state=new Object[3];
        // The slot order must match the casts in ExitClickClosure.run.
        state[0]=this;state[1]=v;
        state[2]=joinPoint;
        ExitClickClosure aroundClosure=new ExitClickClosure(state);
        ProceedingJoinPoint proceedingJoinPoint=aroundClosure.linkClosureAndJoinPoint(69648);
        aspect.clickFilterHook(proceedingJoinPoint);

        }
        }
