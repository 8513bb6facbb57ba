/*
 * Stores the share listener, the clicked view and the join point. Run ignores its argument and
 * calls ShareClickListener.onClickBody with that stored state.
 */
package net.telvonix.mine.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShareClickClosure extends AroundClosure {
    public ShareClickClosure(Object[] args){
        super(args);
    }
    public Object run(Object[] args){
        Object[] state = this.state;
        ShareClickListener.onClickBody((ShareClickListener) state[0],(View) state[1], (JoinPoint) state[2]); return null;
    }
}
