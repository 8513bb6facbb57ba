/*
 * Wraps an exit click so ClickFilterHook can later run SpeechRecognitionActivity.exitAroundBody
 * with the activity, view and join point held in state.
 */
package net.telvonix.speechrecognition.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExitClickClosure extends AroundClosure {
    public ExitClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SpeechRecognitionActivity.exitAroundBody((SpeechRecognitionActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
