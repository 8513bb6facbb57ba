package net.telvonix.work.anchors;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around closure. Its state holds the listener, the view and the join point in the order
 * built in onClick.
 */
public class MenuSearchClickListenerAjcClosure1 extends AroundClosure {
    public MenuSearchClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args are ignored; the click body runs with the stored state.
        Object[] state = this.state;
        MenuSearchClickListener.onClickBody((MenuSearchClickListener)state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
