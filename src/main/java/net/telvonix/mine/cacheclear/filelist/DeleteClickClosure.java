/*
 * Carries the fragment, the clicked view and the join point so the delete-click body can be run
 * later through run. Run ignores its own argument and uses the array given to the constructor.
 */
package net.telvonix.mine.cacheclear.filelist;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteClickClosure extends AroundClosure {
    public DeleteClickClosure(Object[] args){
        super(args);
    }
    public Object run(Object[] args){
        Object[] state = this.state;
        // The casts follow the order in which FileCacheListFragment packs the array: fragment,
        // view, join point.
        FileCacheListFragment.onDeleteClickBody((FileCacheListFragment) state[0],(View) state[1], (JoinPoint) state[2]); return null;
    }
}
