/*
 * Handles clicks on the app secret text by toggling a checked state, with each click routed
 * through AspectJ advice first. onClick builds a join point from the shared static part, runs
 * PointAspect's before advice, then hands an AppSecretToggleClosure to ClickFilterHook.
 * onClickBody is reached only when that closure's run is invoked. The body flips the view's tag
 * and tells the owning GuideActivity to enable or disable its start button.
 */
package net.telvonix.login.guide;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class AppSecretToggleListener implements android.view.View.OnClickListener {


    AppSecretToggleListener(GuideActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint join = Factory.makeJP(staticPart, this, this, v);

        PointAspect.aspectOf().before(join);

        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order (listener, view, join point) must match the casts in
        // AppSecretToggleClosure.run, or a ClassCastException follows.
        Object[] args = new Object[]{this, v, join};
        AroundClosure closure = new AppSecretToggleClosure(args);
        hook.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(AppSecretToggleListener listener, View v, JoinPoint joinPoint) {
        // tag 为空表示未勾选，点击后切换勾选状态
        if (v.getTag() == null) {
            // Any non-null tag counts as checked; since this listener is set on appsecretText, the
            // view ends up tagged with itself.
            v.setTag(listener.owner.appsecretText);
            listener.owner.setButtonAndTextAllowState();
        } else {
            v.setTag(null);
            listener.owner.setButtonAndTextForbidenState();
        }
    }

    final GuideActivity owner;
    private static JoinPoint.StaticPart staticPart = null;
    static {
        // Static initializers run in text order, so the null field initializer runs before this
        // block; moving the block above the field would leave staticPart null.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GuideActivity.java", AppSecretToggleListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.login.guide.GuideActivity$1", "android.view.View", "v", "", "void"), 70);
    }

}
