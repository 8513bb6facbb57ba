/*
 * Wraps an emoji-button click so ClickFilterHook can later run EmojiClickListener.onClickBody with
 * the listener, view and join point stored in state.
 */
package net.telvonix.social.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmojiClickClosure extends AroundClosure {
    public EmojiClickClosure(Object[] os) {
        super(os);
    }

    public Object run(Object[] os) {
        Object[] state = this.state;
        EmojiClickListener.onClickBody((EmojiClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
