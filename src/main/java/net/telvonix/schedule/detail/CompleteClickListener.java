/*
 * Handles taps on the complete button. It builds an AspectJ join point for onClick and passes it
 * to the point aspect's before advice. It then hands a linked closure to the click-filter aspect;
 * running that closure leads to onClickBody, which asks the activity to confirm completion.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CompleteClickListener implements View.OnClickListener {

    /**
     * Set once by the static initializer; every click reuses this static part to build its own
     * join point.
     */
    private static JoinPoint.StaticPart joinPointPart = null;

    final ScheduleDetailActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ScheduleDetailActivity.java", CompleteClickListener.class);
        joinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.detail.CompleteClickListener",
                        "android.view.View", "v", "", "void"), 166);
    }

    CompleteClickListener(ScheduleDetailActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(CompleteClickListener listener, View view, JoinPoint point) {
        listener.activity.completeSchedule();
    }

    // 点击交由切面过滤，通过后再执行 onClickBody
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in CompleteClickClosure.run: listener, then view, then
        // join point.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new CompleteClickClosure(args).linkClosureAndJoinPoint(69648));
    }

}
