/*
 * Handles taps on the detail screen's delete button. It creates a join point, runs the point
 * aspect's before advice, and passes a DeleteClickClosure to the click-filter aspect. The body
 * lets the activity choose which confirmation dialog to show.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointPart = null;

    /**
     * Kept so the static onClickBody can reach the activity through the listener.
     */
    final ScheduleDetailActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ScheduleDetailActivity.java", DeleteClickListener.class);
        joinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.detail.DeleteClickListener",
                        "android.view.View", "v", "", "void"), 159);
    }

    DeleteClickListener(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls deleteSchedule, which shows the plain confirmation or the today/all/cancel dialog
     * depending on addParamers.cycle.
     */
    static final void onClickBody(DeleteClickListener listener, View view, JoinPoint point) {
        listener.activity.deleteSchedule();
    }

    // 点击交由切面过滤，通过后再执行 onClickBody
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // DeleteClickClosure.run reads slot 0 as the listener, 1 as the view and 2 as the join
        // point.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new DeleteClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
