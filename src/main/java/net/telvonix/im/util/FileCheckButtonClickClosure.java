/*
 * Wraps a FileCheck button click so ClickFilterHook can run it: run unpacks the saved listener,
 * view and join point, then calls onClickBody.
 */
package net.telvonix.im.util;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FileCheckButtonClickClosure extends AroundClosure {
    public FileCheckButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] arg) {
        Object[] state = this.state;
        FileCheck.ButtonListener.onClickBody((FileCheck.ButtonListener) state[0], (android.view.View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
