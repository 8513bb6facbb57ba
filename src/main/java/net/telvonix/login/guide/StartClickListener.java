/*
 * Handles the start button click by leaving the guide for the login screen. The click first passes
 * through PointAspect's before advice and then through ClickFilterHook's around advice, via a
 * StartClickClosure. onClickBody sets the Session guide flag, launches LoginActivity and closes
 * GuideActivity.
 */
package net.telvonix.login.guide;

import android.content.Intent;
import android.view.View;

import net.telvonix.login.login.LoginActivity;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.tools.Session;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class StartClickListener implements android.view.View.OnClickListener {


    StartClickListener(GuideActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint join = Factory.makeJP(staticPart, this, this, v);

        PointAspect.aspectOf().before(join);

        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in StartClickClosure.run: listener, view, join point.
        Object[] args = new Object[]{this, v, join};
        AroundClosure closure = new StartClickClosure(args);
        hook.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(StartClickListener listener, View v, JoinPoint joinPoint) {
        // The flag is set before navigating, so it is already set when LoginActivity starts.
        Session.setGuide(true);
        listener.owner.startActivity(new Intent(listener.owner.activity, LoginActivity.class));
        // Finishing after startActivity removes the guide from the back stack, so Back from login
        // does not return to it.
        listener.owner.finish();
    }

    final GuideActivity owner;
    /**
     * Built once in the static block and shared by every click; makeJP adds the listener and view
     * on each call.
     */
    private static JoinPoint.StaticPart staticPart = null;
    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GuideActivity.java", StartClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.login.guide.GuideActivity$3", "android.view.View", "v", "", "void"), 89);
    }

}
