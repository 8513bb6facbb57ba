/*
 * Handles the edit menu in the detail header. Clicks go through a join point, the point aspect's
 * before advice and the click-filter aspect before onClickBody runs. The body opens the add/edit
 * screen with the detail screen's current parameters. initView installs this listener only while
 * the schedule is not complete.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.schedule.add.ScheduleAddActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EditClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointPart = null;

    /**
     * The detail screen, read at click time for its activity field and addParamers.
     */
    final ScheduleDetailActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ScheduleDetailActivity.java", EditClickListener.class);
        joinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.detail.EditClickListener",
                        "android.view.View", "v", "", "void"), 181);
    }

    EditClickListener(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads addParamers when the click runs, not when the listener is built. A value replaced by
     * detail() or changed by completeSchedule_real is what gets passed on.
     */
    static final void onClickBody(EditClickListener listener, View view, JoinPoint point) {
        ScheduleAddActivity.jumpScheduleAddActivity(listener.activity.activity, listener.activity.addParamers);
    }

    // 点击交由切面过滤，通过后再执行 onClickBody
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // EditClickClosure.run expects listener, view and join point at slots 0, 1 and 2.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new EditClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
