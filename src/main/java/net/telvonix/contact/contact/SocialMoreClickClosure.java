/*
 * Forwards a proceeded social-profile click to SocialMoreClickListener.onClickBody, casting the
 * stored state back to listener, view and join point in that order.
 */
package net.telvonix.contact.contact;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SocialMoreClickClosure extends AroundClosure {
    public SocialMoreClickClosure(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        SocialMoreClickListener.onClickBody((SocialMoreClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
