/*
 * Around closure that ClickFilterHook proceeds to run the option click body, reading state as
 * listener, view and join point, in the order ConversationOptionClickListener.onClick packs it.
 */
package net.telvonix.im.ui.conv;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConversationOptionClickClosure extends AroundClosure {
    public ConversationOptionClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConversationOptionClickListener.onClickBody((ConversationOptionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
