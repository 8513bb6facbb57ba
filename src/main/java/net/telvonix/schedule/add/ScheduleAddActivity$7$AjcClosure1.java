package net.telvonix.schedule.add;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that unpacks the listener, view and join point, then runs the time view click
 * body.
 */
public class ScheduleAddActivity$7$AjcClosure1  extends AroundClosure {

    public ScheduleAddActivity$7$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ScheduleAddActivity$7.onClick_aroundBody0((ScheduleAddActivity$7)state[0],(View)state[1],(JoinPoint)state[2]);
        return null;
    }
}
