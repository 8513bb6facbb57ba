package net.telvonix.social.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SocialAddActivity$4$AjcClosure1 extends AroundClosure {
    public SocialAddActivity$4$AjcClosure1(Object[] os) {
        super(os);
    }

    /**
     * state holds {listener, view, join point} in the order packed by onClick.
     */
    public Object run(Object[] os) {
        Object[] state = this.state;
        SocialAddActivity$4.onClick_aroundBody0((SocialAddActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
