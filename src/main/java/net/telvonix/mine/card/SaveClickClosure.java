/*
 * Stores the save listener, the clicked view and the join point. Run ignores its argument and
 * calls SaveClickListener.onClickBody with that stored state.
 */
package net.telvonix.mine.card;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SaveClickClosure extends AroundClosure {
    public SaveClickClosure(Object[] args){
        super(args);
    }
    public Object run(Object[] args){
        Object[] state = this.state;
        SaveClickListener.onClickBody((SaveClickListener) state[0],(View) state[1], (JoinPoint) state[2]); return null;
    }
}
