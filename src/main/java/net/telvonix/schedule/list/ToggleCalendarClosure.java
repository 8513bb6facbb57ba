/*
 * Holds the activity, view and join point from an arrow click, and when run calls
 * ScheduleListActivity.toggleCalendarAroundBody with them and returns null.
 */
package net.telvonix.schedule.list;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToggleCalendarClosure extends AroundClosure {

	public ToggleCalendarClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ScheduleListActivity.toggleCalendarAroundBody((ScheduleListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
