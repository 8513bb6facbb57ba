/*
 * Handles the cancel option in the repeat-schedule delete dialog. Taps go through the same
 * join-point, before-advice and click-filter path as the other detail listeners. The body sends no
 * request.
 */
package net.telvonix.schedule.detail;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteCancelListener implements View.OnClickListener {

    private static JoinPoint.StaticPart joinPointPart = null;

    final ScheduleDetailActivity activity;
    /**
     * The dialog that owns the cancel view; it is the only object this listener acts on.
     */
    final AlertDialog dialog;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ScheduleDetailActivity.java", DeleteCancelListener.class);
        joinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.schedule.detail.DeleteCancelListener",
                        "android.view.View", "v", "", "void"), 234);
    }

    DeleteCancelListener(ScheduleDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Only dismisses the dialog: it makes no server call and leaves addParamers unchanged.
     */
    static final void onClickBody(DeleteCancelListener listener, View view, JoinPoint point) {
        listener.dialog.dismiss();
    }

    // 点击交由切面过滤，通过后再执行 onClickBody
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // DeleteCancelClosure.run casts these slots by position, so keep the order listener, view,
        // join point.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new DeleteCancelClosure(args).linkClosureAndJoinPoint(69648));
    }

}
