/*
 * Runs TreeSelectPersonActivity.companySelectClickBody when the join point linked to this closure
 * proceeds. It passes the activity, view and join point taken from state in that order, and never
 * reads the run argument.
 */
package net.telvonix.contact.foreign.people;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CompanySelectClickClosure extends AroundClosure {
    public CompanySelectClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TreeSelectPersonActivity.
                companySelectClickBody
                ((TreeSelectPersonActivity) state[0], (View) state[1],
                        (JoinPoint) state[2]);
        return null;
    }
}
