/*
 * Wraps the avatar click for ClickFilterHook: run unpacks the listener, view and join point from
 * the state array filled in onClick, in that order, and calls handleAvatarClick, always returning
 * null.
 */
package net.telvonix.im.ui.conv.items;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AvatarClickListenerAjcClosure1 extends AroundClosure {
    public AvatarClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object result = null;
        Object[] state = this.state;
        AvatarClickListener listener = (AvatarClickListener) state[0];
        View view = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        AvatarClickListener.handleAvatarClick(listener, view, joinPoint);
        return result;
    }
}
