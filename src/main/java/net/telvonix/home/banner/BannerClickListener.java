/*
 * Routes a banner image click to BannerAdapter.onItemClick with the cache index fixed at
 * construction. onClick first builds a join point for the click and runs PointAspect's before
 * advice. It then hands ClickFilterHook a closure, and the adapter is called only when that
 * closure runs.
 */
package net.telvonix.home.banner;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BannerClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final BannerAdapter adapter;
    final int position;

    static {
        // The static part is built once when the class loads and is shared by every click's join
        // point.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BannerAdapter.java", BannerClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.home.banner.BannerAdapter$1", "android.view.View",
                        "v", "", "void"), 52);
    }

    BannerClickListener(BannerAdapter mBannerAdapter, int position) {
        adapter = mBannerAdapter;
        this.position = position;
    }

    static final void onClickBody(BannerClickListener listener, View view, JoinPoint joinPoint) {
        listener.adapter.onItemClick(listener.position);
    }

    // Passes the click through the point aspect and the click filter before running the handler.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The element order must match the casts in BannerClickClosure.run.
        Object[] state = {this, v, joinPoint};
        hook.clickFilterHook(new BannerClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
