/*
 * Unpacks the listener, view and join point that AdvertClickListener.onClick packed, in that
 * order, and runs the advert click handler, returning null.
 */
package net.telvonix.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdvertClickClosure extends AroundClosure {

    public AdvertClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AdvertClickListener.onClickBody((AdvertClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
