package net.telvonix.document.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DocumentFilterActivity$4$AjcClosure1 extends AroundClosure {
    public DocumentFilterActivity$4$AjcClosure1(Object[] args) {
        super(args);
    }

    /**
     * Unpacks the listener, view and join point stored by the reset onClick and runs its click
     * body.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        DocumentFilterActivity$4.onClick_aroundBody0((DocumentFilterActivity$4) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
