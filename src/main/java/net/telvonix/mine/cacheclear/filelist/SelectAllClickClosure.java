/*
 * Holds the listener, the clicked view and the join point for the select-all click. Run ignores
 * its argument and calls SelectAllClickListener.onSelectAllClickBody with that stored state.
 */
package net.telvonix.mine.cacheclear.filelist;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectAllClickClosure extends AroundClosure {
    public SelectAllClickClosure(Object[] args){
        super(args);
    }
    public Object run(Object[] args){
        Object[] state = this.state;
        SelectAllClickListener.onSelectAllClickBody((SelectAllClickListener) state[0],(View) state[1], (JoinPoint) state[2]); return null;
    }
}
