/*
 * Carries the listener, the clicked view and the join point for the click filter. run casts them
 * back in that order, calls the add-click body and returns null.
 */
package net.telvonix.provider.base.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddClickClosure extends AroundClosure {
    public AddClickClosure(Object[] objects) {
        super(objects);
    }

    public Object run(Object[] args) {
        Object[] closureState = this.state;
        AddClickListener.onClickBody((AddClickListener)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
        return null;
    }
}
