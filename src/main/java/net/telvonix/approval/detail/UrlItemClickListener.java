/*
 * Handles a tap on a URL row. Each tap creates a join point, passes it to PointAspect's before
 * advice, and hands ClickFilterHook a closure, so the body runs only when that closure's run is
 * called. The body opens CommWebViewActivity with the item's name and URL, using the context of
 * the holder's text view.
 */
package net.telvonix.approval.detail;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.bean.MultiTypNameValueBean;
import net.telvonix.platform.ui.work.business.CommWebViewActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UrlItemClickListener implements View.OnClickListener {
    /**
     * Static descriptor of the onClick execution, set once by the static initializer and shared by
     * all instances.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    final UrlViewHolder holder;
    final MultiTypNameValueBean item;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("UrlViewHolder.java", UrlItemClickListener.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.approval.detail.UrlViewHolder$1",
                        "android.view.View", "v", "", "void"), 56);
    }

    UrlItemClickListener(final UrlViewHolder holder, final MultiTypNameValueBean item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * Reads the holder's package-visible text field for a context, and passes the item's name, its
     * URL and true.
     */
    static final void onClickBody(UrlItemClickListener listener, View view, JoinPoint point) {
        CommWebViewActivity.jumpCommWebViewActivity(
                listener.holder.text.getContext(),
                listener.item.getName(),
                listener.item.getUrl(),
                true);
    }

    @Override
    public void onClick(View v) {
        // the click body runs through the click filter aspect
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order listener, view, join point must match the indices UrlItemClickListenerClosure1
        // reads.
        Object[] args = {this, v, point};
        hook.clickFilterHook(new UrlItemClickListenerClosure1(args).linkClosureAndJoinPoint(69648));
    }
}
