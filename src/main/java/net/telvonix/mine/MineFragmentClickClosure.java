/*
 * Carries the fragment, view and join point as around-closure state; run ignores its arguments and
 * passes that state to MineFragment.handleClick, returning null.
 */
package net.telvonix.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineFragmentClickClosure extends AroundClosure {

    public MineFragmentClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MineFragment.handleClick((MineFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
