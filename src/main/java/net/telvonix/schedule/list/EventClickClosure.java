/*
 * Carries a row click's listener, view and join point in a state array, and when run passes them
 * to EventClickListener.onClickAroundBody and returns null.
 */
package net.telvonix.schedule.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EventClickClosure extends AroundClosure {

	public EventClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		EventClickListener.onClickAroundBody((EventClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
