/*
 * Runs ScanUtil.scanCustomViewBody with the view and the join point held in the closure's state at
 * slots 0 and 1. The args given to run are ignored.
 */
package net.telvonix.provider.tools;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScanCustomViewClosure extends AroundClosure {


    public ScanCustomViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ScanUtil.scanCustomViewBody((View) state[0], (JoinPoint) state[1]);
        return null;
    }
}
