/*
 * Closure handed to ClickFilterHook for the send button: run reads state as listener, view and
 * join point, in that order, and calls SendClickListener.onClickBody, returning null because the
 * body is void.
 */
package net.telvonix.mine.suggest;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendClickClosure extends AroundClosure {
    public SendClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object temp0 =   this.state[0] ;
        Object temp1 =   this.state[1] ;
        Object temp2 =   this.state[2] ;
         SendClickListener.onClickBody(((SendClickListener)temp0), (View)temp1, (JoinPoint)temp2);
        return null;
    }
}
