/*
 * Wraps a cycle-end click so ClickFilterHook can later run CycleEndClickListener.onClickBody,
 * which is rebuilt from the listener, view and join point held in state.
 */
package net.telvonix.schedule.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CycleEndClickClosure  extends AroundClosure{

    public CycleEndClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CycleEndClickListener.onClickBody((CycleEndClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
