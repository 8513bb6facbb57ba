/*
 * Handles the "delete all" option in the repeat-schedule delete dialog. Each tap builds a join
 * point, runs the point aspect's before advice, and passes a DeleteAllClosure to the click-filter
 * aspect. Running that closure calls onClickBody.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteAllListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointPart = null;

    final ScheduleDetailActivity activity;
    /**
     * The dialog this option sits in, dismissed after the delete request is sent.
     */
    final AlertDialog dialog;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ScheduleDetailActivity.java", DeleteAllListener.class);
        joinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.detail.DeleteAllListener",
                        "android.view.View", "v", "", "void"), 227);
    }

    DeleteAllListener(ScheduleDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Passing true makes deleteSchedule_real send "Y" as the last request argument. The dialog is
     * dismissed in either case, without waiting for the request's result.
     */
    static final void onClickBody(DeleteAllListener listener, View view, JoinPoint point) {
        listener.activity.deleteSchedule_real(true);
        listener.dialog.dismiss();
    }

    // 点击交由切面过滤，通过后再执行 onClickBody
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // These slots are read back by index in DeleteAllClosure.run, so the order must stay
        // listener, view, join point.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new DeleteAllClosure(args).linkClosureAndJoinPoint(69648));
    }
}
