/*
 * Wraps the flash-toggle click body in an AspectJ around-closure; run reads the listener, view and
 * join point from the state array in that order and calls the body.
 */
package net.telvonix.qrcode.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FlashClickClosure extends AroundClosure {

    public FlashClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FlashClickListener.onClickBody((FlashClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
