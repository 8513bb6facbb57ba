/*
 * Carries one pop-up row click in its state (listener, view, join point, in that order) and, when
 * ClickFilterHook lets the click proceed, runs CmdItemClickListener's click body.
 */
package net.telvonix.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CmdItemClickClosure extends AroundClosure {
    public CmdItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CmdItemClickListener.onClickAroundBody((CmdItemClickListener)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
