/*
 * Listens for clicks on the app secret label and sends each one through the same AspectJ chain as
 * the other guide listeners. Each click gets a join point built from the class's static part, then
 * PointAspect's before advice. ClickFilterHook then receives a LabelClickClosure that can call
 * onClickBody.
 */
package net.telvonix.login.guide;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class LabelClickListener implements android.view.View.OnClickListener {


    LabelClickListener(GuideActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        JoinPoint join = Factory.makeJP(staticPart, this, this, v);

        PointAspect.aspectOf().before(join);

        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in LabelClickClosure.run: listener, view, join point.
        Object[] args = new Object[]{this, v, join};
        AroundClosure closure = new LabelClickClosure(args);
        hook.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(LabelClickListener listener, View v, JoinPoint joinPoint) {

    }

    final GuideActivity owner;
    private static JoinPoint.StaticPart staticPart = null;
    static {
        // The field's null initializer runs first because static initializers run in text order;
        // this block then fills in the value.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("GuideActivity.java", LabelClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.login.guide.GuideActivity$2", "android.view.View", "v", "", "void"), 83);
    }

}
