/*
 * Around closure whose run casts its state to TextSizePanelLayout, View and JoinPoint, in that
 * order, and calls TextSizePanelLayout.handleClick with them.
 */
package net.telvonix.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TextSizeClickClosure extends AroundClosure {
  public TextSizeClickClosure(Object[] args) {
          super(args);
  }
  public Object run(Object[] args) {
          Object[] state = this.state;
          TextSizePanelLayout.handleClick((TextSizePanelLayout) state[0], (View) state[1], (JoinPoint) state[2]);
          return null;
  }
}
