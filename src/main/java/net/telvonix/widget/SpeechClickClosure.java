/*
 * Around closure whose run casts its state to SearchView, View and JoinPoint, in that order, and
 * passes them to SearchView.handleSpeechClick.
 */
package net.telvonix.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SpeechClickClosure extends AroundClosure {
  public SpeechClickClosure(Object[] args) {
          super(args);
  }
  public Object run(Object[] args) {
          Object[] state = this.state;
          SearchView.handleSpeechClick((SearchView) state[0], (View) state[1], (JoinPoint) state[2]);
          return null;
  }
}
