/*
 * Runs SubmitDelegate.oftenClickBody when the click hook proceeds, passing the delegate, View and
 * join point from the state array.
 */
package net.telvonix.approval.submit;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OftenClickClosure extends AroundClosure {
    public OftenClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SubmitDelegate.oftenClickBody((SubmitDelegate) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
