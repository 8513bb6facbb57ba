package net.telvonix.document.up_down.state.state;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that runs the select-all click body when ClickFilterHook invokes it.
 */
public class SelectAllClickClosure extends AroundClosure {
    public SelectAllClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The slots hold the listener, the view and the join point, in the order
        // SelectAllClickListener.onClick packs them.
        Object[] state = this.state;
        SelectAllClickListener.onClickBody((SelectAllClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
