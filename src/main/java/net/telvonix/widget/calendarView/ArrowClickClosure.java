/*
 * Around closure whose run casts its state to CustomCalendarView, View and JoinPoint, in that
 * order, and passes them to CustomCalendarView.onClickBody.
 */
package net.telvonix.widget.calendarView;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ArrowClickClosure extends AroundClosure {
    public ArrowClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CustomCalendarView.onClickBody((CustomCalendarView)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
