/*
 * Turns a click on an AdvertView into an item callback that carries the index of the child now
 * shown. onClick builds a join point for the click, runs PointAspect's before advice and hands
 * ClickFilterHook a closure. onClickBody runs only when that closure runs.
 */
package net.telvonix.home.view;

import android.util.Log;
import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AdvertClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final AdvertView advertView;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("AdvertView.java", AdvertClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.home.view.AdvertView$2", "android.view.View", "v",
                        "", "void"), 71);
    }

    AdvertClickListener(AdvertView advertView) {
        this.advertView = advertView;
    }

    static final void onClickBody(AdvertClickListener listener, View view, JoinPoint joinPoint) {
        AdvertView advertView = listener.advertView;
        Log.e("123123123", "" + advertView.isAnimationIng);
        // Clicks during the in-animation are dropped because the shown child is still changing. A
        // missing listener also skips the callback.
        if (!advertView.isAnimationIng && advertView.onItemClickListener != null) {
            // With three items and the second on screen, indexOfChild returns 1.
            advertView.onItemClickListener.onItemClick(advertView.indexOfChild(advertView.getCurrentView()));
        }
    }

    // Passes the click through the point aspect and the click filter before running the handler.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The element order must match the casts in AdvertClickClosure.run.
        Object[] state = {this, v, joinPoint};
        hook.clickFilterHook(new AdvertClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
