/*
 * Unpacks the listener, view and join point that BannerClickListener.onClick packed, in that
 * order, and runs the banner click handler, returning null.
 */
package net.telvonix.home.banner;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BannerClickClosure extends AroundClosure {

    public BannerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BannerClickListener.onClickBody((BannerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
