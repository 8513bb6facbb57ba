/*
 * Closure given to the click filter for the signature confirm button: run reads state as activity,
 * view and join point, in that order, calls SignatureActivity.confirmClickBody, and returns null.
 */
package net.telvonix.mine.persion;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SignatureConfirmClickClosure extends AroundClosure {
    public SignatureConfirmClickClosure(Object[] closureState) {
        super(closureState);
    }

    @Override
    public Object run(Object[] args) {
        Object temp0 =   this.state[0] ;
        Object temp1 =   this.state[1] ;
        Object temp2 =   this.state[2] ;
        SignatureActivity.confirmClickBody(((SignatureActivity)temp0), (View)temp1, (JoinPoint)temp2);
        return null;
    }
}
