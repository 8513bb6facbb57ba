package net.telvonix.work.anchors;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around closure. Its state holds the listener, the view and the join point in that order,
 * matching the array built in onClick.
 */
public class TabClickListenerAjcClosure1 extends AroundClosure {
    public TabClickListenerAjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args are ignored; the click body runs with the stored state.
        Object[] state = this.state;
        TabClickListener.onClickBody((TabClickListener)state[0], (View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
