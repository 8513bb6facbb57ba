/*
 * Toggles the scan screen's torch from a checkable view and routes each click through AspectJ
 * advice. onClick builds a join point from the static part prepared at class load and runs the
 * before advice. It then hands a closure holding itself, the view and the join point to the click
 * filter, whose advice runs onClickBody when it proceeds.
 */
package net.telvonix.qrcode.activity;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FlashClickListener implements android.view.View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("SimpleScanActivity.java", FlashClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.qrcode.activity.SimpleScanActivity$1", "android.view.View", "arg0", "", "void"), 46);
    }

    final SimpleScanActivity activity;

    FlashClickListener(final SimpleScanActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the checked state back after flipping it, so the torch always ends up matching the
     * view.
     */
    static final void onClickBody(FlashClickListener listener, View view, JoinPoint point) {
        if (listener.activity.flashTxt.isChecked()) {
            listener.activity.flashTxt.setChecked(false);
        } else {
            listener.activity.flashTxt.setChecked(true);
        }
        listener.activity.zXingView.getmPreview().setTorchEnabled(listener.activity.flashTxt.isChecked());
    }

    // The click body runs through the aspect's click filter
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order of this array must match the indices that FlashClickClosure.run casts from.
        Object[] args = new Object[3];
        args[0] = this;
        args[1] = v;
        args[2] = point;
        hook.clickFilterHook(new FlashClickClosure(args).linkClosureAndJoinPoint(69648));
    }

}
