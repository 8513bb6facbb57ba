/*
 * Carries a click's activity, view and join point to the click filter hook, and when run forwards
 * them to NewsDetailActivity.onClickBody, ignoring its own arguments and returning null.
 */
package net.telvonix.news.news.detail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] noArgs) {
        NewsDetailActivity.onClickBody((NewsDetailActivity) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
