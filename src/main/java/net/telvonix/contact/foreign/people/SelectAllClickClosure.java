/*
 * Runs TreeSelectPersonActivity.selectAllClickBody when the join point linked to this closure
 * proceeds. It passes the activity, view and join point taken from state in that order, and never
 * reads the run argument.
 */
package net.telvonix.contact.foreign.people;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectAllClickClosure extends AroundClosure {
    public SelectAllClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TreeSelectPersonActivity.
                selectAllClickBody
                ((TreeSelectPersonActivity) state[0], (View) state[1],
                        (JoinPoint) state[2]);
        return null;
    }
}
