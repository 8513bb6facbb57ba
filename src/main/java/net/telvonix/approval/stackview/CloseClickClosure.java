/*
 * Carries the close-button click through ClickFilterHook. run unpacks the listener, view and join
 * point stored at construction and calls CloseClickListener.onClickBody, always returning null.
 */
package net.telvonix.approval.stackview;

import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickClosure extends AroundClosure {
    public CloseClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    public java.lang.Object run(java.lang.Object[] paramArrayOfJavaLangObject) {
        java.lang.Object[] proceedArgs = this.state;
        net.telvonix.approval.stackview.CloseClickListener.onClickBody((net.telvonix.approval.stackview.CloseClickListener) proceedArgs[0], (android.view.View) proceedArgs[1], (org.aspectj.lang.JoinPoint) proceedArgs[2]);
        return null;
    }
}
