/*
 * Click listener that opens a stored Uri with an ACTION_VIEW intent. onClick builds a join point,
 * runs PointAspect's before advice, then passes a ShareClickClosure to ClickFilterHook, which
 * decides whether onClickBody runs.
 */
package net.telvonix.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Clicks are routed through the PointAspect and ClickFilterHook aspects before reaching the handler.
class ShareClickListener implements View.OnClickListener {
    /**
     * Created once in the static block and shared by the clicks of every instance.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final Context context;
    final Uri uri;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("IMUtil.java", ShareClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.im.util.ShareClickListener",
                        "android.view.View", "v", "", "void"), 94);
    }

    ShareClickListener(final Context context, final Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    static final void onClickBody(ShareClickListener listener, View view, JoinPoint point) {
        // The system picks which app handles the Uri parsed in displayShare.
        listener.context.startActivity(new Intent("android.intent.action.VIEW", listener.uri));
    }

    @Override
    public void onClick(View view) {
        // The join point uses this listener as both this and target, and the clicked view as its
        // argument.
        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] state = {this, view, point};
        // Whether the intent is fired is left to clickFilterHook.
        hook.clickFilterHook(new ShareClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
