/*
 * Turns a tap on the save button into a call to ScheduleAddActivity.addSchedule. The call is made
 * only through SaveClickClosure, so it happens only if ClickFilterHook runs that closure.
 */
package net.telvonix.schedule.add;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Save button listener. Each click first passes PointAspect, then goes to ClickFilterHook, which
 * receives a closure able to run onClickBody.
 */
class SaveClickListener implements View.OnClickListener {
   final  ScheduleAddActivity owner;

    SaveClickListener(final ScheduleAddActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(saveClickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order is fixed: SaveClickClosure casts the elements back by position, and
        // linkClosureAndJoinPoint takes the last element as the join point.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new SaveClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    final static void onClickBody(final SaveClickListener listener, View v, JoinPoint joinPoint) {
        // All saving logic lives in the activity, and the view and join point are not needed here.
        listener.owner.addSchedule();
    }

    private static JoinPoint.StaticPart saveClickJoinPoint;

    static {
        preClinit();
    }

    private static void preClinit(){
        Factory factory = new Factory("ScheduleAddActivity.java", SaveClickListener.class);
        // Static part for public void onClick(View) of this class, created once when the class
        // loads.
        saveClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.add.SaveClickListener", "android.view.View", "v", "", "void"), 152);
    }
}
