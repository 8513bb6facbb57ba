/*
 * AspectJ around-closure whose state array holds the listener, view and join point; run ignores
 * its arguments and calls SwitchViewClickListener.onClickBody with that state.
 */
package net.telvonix.approval.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SwitchViewClickClosure extends AroundClosure {
    public SwitchViewClickClosure(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] paramsArray) {
        Object[] objArr = this.state;
        SwitchViewClickListener.onClickBody((SwitchViewClickListener) objArr[0], (View) objArr[1], (JoinPoint) objArr[2]);
        return null;
    }
}
