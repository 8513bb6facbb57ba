/*
 * Wraps one app secret toggle click's listener, view and join point so ClickFilterHook's around
 * advice can run AppSecretToggleListener.onClickBody later.
 */
package net.telvonix.login.guide;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppSecretToggleClosure extends AroundClosure {
    public AppSecretToggleClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args parameter is ignored; everything comes from the array captured at construction,
        // and null is returned because the body is void.
        Object[] state = this.state;
        AppSecretToggleListener.onClickBody((AppSecretToggleListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
