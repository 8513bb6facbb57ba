/*
 * Run by ClickFilterHook. It unpacks the listener, view and join point saved by onClick, in order,
 * and calls TaskClickListener.onClickBody.
 */
package net.telvonix.home.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskClickListenerAjcClosure1 extends AroundClosure {
    public TaskClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TaskClickListener.onClickBody((TaskClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
