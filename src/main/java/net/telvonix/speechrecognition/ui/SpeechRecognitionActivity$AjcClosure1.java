package net.telvonix.speechrecognition.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for the clear button. Its state holds {activity, view, join point} in that order.
 */
public class SpeechRecognitionActivity$AjcClosure1 extends AroundClosure {
    public SpeechRecognitionActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SpeechRecognitionActivity.clearRecentAroundBody((SpeechRecognitionActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
