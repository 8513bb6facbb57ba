/*
 * Lets an around advice run the button's real click body later, using the button, view and join
 * point held in state.
 */
package net.telvonix.record.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        // These casts depend on the array order built in VoicePlayButton.onClick.
        VoicePlayButton.onClickAroundBody((VoicePlayButton)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
