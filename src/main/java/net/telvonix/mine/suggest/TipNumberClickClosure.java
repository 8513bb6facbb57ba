/*
 * Holds the listener, clicked view and join point of a tip-number click as closure state.
 * ClickFilterHook receives it, and when run is called it performs the click's real work.
 */
package net.telvonix.mine.suggest;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipNumberClickClosure extends AroundClosure {
    public TipNumberClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        // The state indices follow the order TipNumberClickListener.onClick packs them in:
        // listener, view, join point.
        Object temp0 =   this.state[0] ;
        Object temp1 =   this.state[1] ;
        Object temp2 =   this.state[2] ;
         TipNumberClickListener.onClickBody(((TipNumberClickListener)temp0), (View)temp1, (JoinPoint)temp2);
        // onClickBody is void, so the closure has no value to return.
        return null;
    }
}
