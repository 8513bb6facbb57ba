/*
 * Wraps a dismiss click so ClickFilterHook can later run
 * SpeechRecognitionPopFragment.dismissAroundBody with the fragment, view and join point held in
 * state.
 */
package net.telvonix.speechrecognition.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissClickClosure extends AroundClosure {
    public DismissClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SpeechRecognitionPopFragment.dismissAroundBody((SpeechRecognitionPopFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
