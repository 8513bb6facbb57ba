/*
 * Handles the add button of a BaseListActivity by calling its onAddClick, but not directly.
 * onClick records a join point and runs PointAspect's before advice. It then wraps the real body
 * in an AddClickClosure and passes it to ClickFilterHook, so the body runs when that hook
 * proceeds.
 */
package net.telvonix.provider.base.list;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddClickListener implements View.OnClickListener {
    /**
     * Set once by the static initializer before any click, so onClick never sees it null.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    final BaseListActivity activity;

    AddClickListener(final BaseListActivity activity) {
        this.activity = activity;
    }

    static final void onClickBody(AddClickListener listener, View view, JoinPoint point) {
        listener.activity.onAddClick();
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = new Object[]{this, v, point};
        hook.clickFilterHook((new AddClickClosure(args)).linkClosureAndJoinPoint(69648));
    }

    private static void preClinit() {
        Factory factory = new Factory("BaseListActivity.java", AddClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.provider.base.list.AddClickListener", "android.view.View", "v", "", "void"), 63);
    }

    static {
        preClinit();
    }
}
