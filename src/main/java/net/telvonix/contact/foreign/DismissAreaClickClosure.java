/*
 * Runs TreeNodeCheckedListWrapper.dismissAreaClickBody once its linked join point proceeds. The
 * state holds the wrapper, view and join point, and run's own argument is ignored.
 */
package net.telvonix.contact.foreign;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissAreaClickClosure extends AroundClosure {
    public DismissAreaClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        TreeNodeCheckedListWrapper.dismissAreaClickBody((TreeNodeCheckedListWrapper) state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }

}
