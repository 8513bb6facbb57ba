/*
 * AspectJ around closure used when the click filter aspect lets a select-all menu click proceed.
 * run unpacks the state array as activity, view and join point, in that order, and calls the
 * activity's select-all body.
 */
package net.telvonix.contact.foreign.comm;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MenuClickClosure extends AroundClosure {
    public MenuClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TreeForeignActivity.menuClickAroundBody((TreeForeignActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
