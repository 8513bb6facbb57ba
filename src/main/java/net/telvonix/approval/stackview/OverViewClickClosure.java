/*
 * Carries the overview click through ClickFilterHook. run unpacks the listener, view and join
 * point stored at construction and calls OverViewClickListener.onClickBody, always returning null.
 */
package net.telvonix.approval.stackview;

import org.aspectj.runtime.internal.AroundClosure;

public class OverViewClickClosure extends AroundClosure {
    public OverViewClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    public java.lang.Object run(java.lang.Object[] paramArrayOfJavaLangObject) {
        java.lang.Object[] proceedArgs = this.state;
        net.telvonix.approval.stackview.OverViewClickListener. onClickBody((net.telvonix.approval.stackview.OverViewClickListener) proceedArgs[0], (android.view.View) proceedArgs[1], (org.aspectj.lang.JoinPoint) proceedArgs[2]);
        return null;
    }
}
