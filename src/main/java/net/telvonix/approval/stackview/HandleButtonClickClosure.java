/*
 * Carries the single-command button click through ClickFilterHook. run unpacks the fragment, view
 * and join point and calls CardFragment.handleButtonClick, always returning null.
 */
package net.telvonix.approval.stackview;

import org.aspectj.runtime.internal.AroundClosure;

public class HandleButtonClickClosure extends AroundClosure{
    public HandleButtonClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    public java.lang.Object run(java.lang.Object[] paramArrayOfJavaLangObject) {
        java.lang.Object[] proceedArgs = this.state;
        net.telvonix.approval.stackview.CardFragment.handleButtonClick((net.telvonix.approval.stackview.CardFragment) proceedArgs[0],(android.view.View) proceedArgs[1], (org.aspectj.lang.JoinPoint) proceedArgs[2]);
        return null;
    }
}
