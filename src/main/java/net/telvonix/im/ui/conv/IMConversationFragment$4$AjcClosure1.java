package net.telvonix.im.ui.conv;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IMConversationFragment$4$AjcClosure1 extends AroundClosure {
    public IMConversationFragment$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IMConversationFragment$4.onClick_aroundBody0((IMConversationFragment$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
