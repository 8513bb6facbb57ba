/*
 * Handles a tap on a date field of ScheduleAddActivity. onClick records a join point for
 * PointAspect and passes a DateClickClosure to ClickFilterHook. When that closure runs,
 * onClickBody opens a date or date-time picker on the tapped field's TextView. The current text
 * goes along to the pick listener so the new value can be checked against it.
 */
package net.telvonix.schedule.add;

import android.view.View;
import android.widget.TextView;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.tools.time.DateFormatUtil;
import net.telvonix.widget.date.DateTimeSelector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DateClickListener implements View.OnClickListener {
   final ScheduleAddActivity owner;
  /**
   * The field both shown and filled by the picker, and later checked by DateTimePickListener.
   */
  final TextView textView;

    DateClickListener(final ScheduleAddActivity owner, final TextView textView) {
        this.textView = textView;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(dateClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, point};
        // linkClosureAndJoinPoint reads the join point from the last state element, so it must
        // stay third.
        hook.clickFilterHook(new DateClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    final static void onClickBody(final DateClickListener listener, View v, JoinPoint joinPoint) {
        // Captured before the picker opens, so the value from before the pick is still known after
        // the picker has written to textView.
        final String beforeDate = listener.textView.getText().toString();
        // All-day schedules pick a date only, with no format, and use AllDayPickListener.
        // Otherwise date and time are picked with the schedule format and DateTimePickListener.
        if (listener.owner.addParamers.allDay) {
            DateTimeSelector.pickDate(listener.owner.activity, listener.textView, null,
                    new AllDayPickListener(listener, beforeDate));
        } else {
            DateTimeSelector.pickDateTime(listener.owner.activity, listener.textView,
                    DateFormatUtil.format_yyyy_MM_dd_HH_mm_schedule,
                    new DateTimePickListener(listener, beforeDate));
        }
    }

    /**
     * Built once in the static initializer and shared by every onClick call.
     */
    private static JoinPoint.StaticPart dateClickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit(){
        Factory factory = new Factory("ScheduleAddActivity.java", DateClickListener.class);
        dateClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.add.DateClickListener", "android.view.View", "v", "", "void"), 258);
    }
}
