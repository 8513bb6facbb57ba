/*
 * Wraps a click on SocialAddActivity so ClickFilterHook can later run its onClickBody with the
 * activity, view and join point stored in state.
 */
package net.telvonix.social.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SocialAddClickClosure extends AroundClosure {
    public SocialAddClickClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        SocialAddActivity.onClickBody((SocialAddActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
