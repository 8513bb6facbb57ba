/*
 * AspectJ around-closure whose state array holds the listener, view and join point; run ignores
 * its arguments and calls FilterClickListener.onClickBody with that state.
 */
package net.telvonix.approval.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterClickClosure extends AroundClosure {
    public FilterClickClosure(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] paramsArray) {
        Object[] objArr = this.state;
        FilterClickListener.onClickBody((FilterClickListener) objArr[0], (View) objArr[1], (JoinPoint) objArr[2]);
        return null;
    }
}
