/*
 * Runs OftenManagerActivity.onClickBody when the click hook proceeds, passing the activity,
 * clicked View and join point taken by position from the state array.
 */
package net.telvonix.approval.often;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OftenManagerClickClosure extends AroundClosure {
    public OftenManagerClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] closureState = this.state;
        OftenManagerActivity.onClickBody((OftenManagerActivity) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
