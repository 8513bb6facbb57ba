package net.telvonix.widget.popupwindow.newly.impl;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds an edit tap's state so ClickFilterHook can run the handler; run ignores its argument,
 * unpacks the stored wrapper, view and join point, calls
 * EditCheckedListWrapper.handleRightOperation, and returns null because that handler is void.
 */
public class RightOperationClosure extends AroundClosure {
    public RightOperationClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] state) {
        Object[] state2 = this.state;
        EditCheckedListWrapper.handleRightOperation((EditCheckedListWrapper) state2[0],
                (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
