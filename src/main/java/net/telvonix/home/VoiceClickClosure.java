/*
 * Closure through which ClickFilterHook runs the HomeFragment voice click body, unpacking
 * listener, view and join point in the order VoiceClickListener.onClick stores them.
 */
package net.telvonix.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VoiceClickClosure extends AroundClosure {

    public VoiceClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VoiceClickListener.onClickBody((VoiceClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
