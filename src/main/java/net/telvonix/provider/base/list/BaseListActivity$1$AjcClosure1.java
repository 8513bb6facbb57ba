package net.telvonix.provider.base.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseListActivity$1$AjcClosure1 extends AroundClosure {
    public BaseListActivity$1$AjcClosure1(Object[] objects) {
        super(objects);
    }

    /**
     * Reads listener, view and join point from the stored state in that order, then runs the click
     * body.
     */
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        BaseListActivity$1.onClickBody((BaseListActivity$1)closureState[0], (View)closureState[1], (JoinPoint)closureState[2]);
        return null;
    }
}
