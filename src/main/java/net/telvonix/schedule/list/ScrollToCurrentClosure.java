/*
 * Holds the activity, view and join point from a today-button click, and when run calls
 * ScheduleListActivity.scrollToCurrentAroundBody with them and returns null.
 */
package net.telvonix.schedule.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ScrollToCurrentClosure extends AroundClosure {

	public ScrollToCurrentClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ScheduleListActivity.scrollToCurrentAroundBody((ScheduleListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
