/*
 * Handles taps on the cycle end row. A click builds a join point from the static part made at
 * class load, runs PointAspect's before advice, and then hands a CycleEndClickClosure to
 * ClickFilterHook. When the hook proceeds, the closure calls onClickBody, which opens the date
 * picker. CycleEndPickListener receives the picked date.
 */
package net.telvonix.schedule.add;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.widget.date.DateTimeSelector;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Cycle end row listener, routed through PointAspect and then ClickFilterHook.
 */
class CycleEndClickListener implements View.OnClickListener {
   /**
    * owner supplies the activity, the end-date text view and addParamers.
    */
   final  ScheduleAddActivity owner;

    CycleEndClickListener(final ScheduleAddActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The join point records this listener as both this and target, and the clicked view as
        // its only argument.
        JoinPoint point = Factory.makeJP(cycleEndClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must stay listener, view, join point, because CycleEndClickClosure reads
        // state[0], state[1] and state[2].
        Object[] args = {this, v, point};
        hook.clickFilterHook(new CycleEndClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    final static void onClickBody(final CycleEndClickListener listener, View v, JoinPoint joinPoint) {
        // Opens a date-only picker bound to text_cycle_end with a null format. The result goes to
        // addParamers.cycleEnd, which addSchedule requires to be after beginDate.
        DateTimeSelector.pickDate(listener.owner.activity,
                listener.owner.text_cycle_end, null, new CycleEndPickListener(listener));
    }

    private static JoinPoint.StaticPart cycleEndClickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit(){
        Factory factory = new Factory("ScheduleAddActivity.java", CycleEndClickListener.class);
        // Describes a public void onClick(View) of this class; it is built once, before any click.
        cycleEndClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.add.CycleEndClickListener", "android.view.View", "v", "", "void"), 228);
    }
}
