/*
 * Forwards a proceeded click to BottomLayoutDelegate.popupSureClickBody, unpacking delegate, view
 * and join point from the state it was built with; its run argument goes unused.
 */
package net.telvonix.contact.foreign;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PopupSureClickClosure extends AroundClosure {
    public PopupSureClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        Object[] state = this.state;
        BottomLayoutDelegate.popupSureClickBody((BottomLayoutDelegate)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }

}
