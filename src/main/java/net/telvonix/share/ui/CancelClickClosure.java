/*
 * Wraps a cancel click of the share sheet so ClickFilterHook can later run
 * SharePopFragment.dismissDialog with the fragment, view and join point stored in state.
 */
package net.telvonix.share.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {

    public CancelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        SharePopFragment fragment = (SharePopFragment) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];

        // The arguments come from this.state, in the order fragment, view, join point that the
        // caller must use.
        SharePopFragment.dismissDialog(fragment, v, joinPoint);
        return null;

    }

}
