/*
 * Opens NoticeListActivity when the "more" link of HomeHeadView's notice strip is tapped, starting
 * it from that view's context. onClick does not start it directly. It builds a join point, runs
 * PointAspect's before advice, and passes ClickFilterHook a closure holding the listener, view and
 * join point; the hook decides whether onClickBody runs. The static initializer fills
 * joinPointStaticPart before any click can use it.
 */
package net.telvonix.home.view;

import android.content.Intent;
import android.view.View;

import net.telvonix.news.notice.list.NoticeListActivity;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NoticeMoreClickListener implements View.OnClickListener {
    final HomeHeadView homeHeadView;

    NoticeMoreClickListener(final HomeHeadView homeHeadView) {
        this.homeHeadView = homeHeadView;
    }

    // the click filter aspect decides whether onClickBody runs
    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(joinPointStaticPart, this, this, v);
        PointAspect.aspectOf().before(point);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        Object[] args = {this, v, point};
        hook.clickFilterHook(new NoticeMoreClickListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
    }
    static final void onClickBody(NoticeMoreClickListener this_,
                                  View v, org.aspectj.lang.JoinPoint jp) {
        Intent intent = new Intent(this_.homeHeadView.getContext(), NoticeListActivity.class);
        this_.homeHeadView.getContext().startActivity(intent);
    }

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("HomeHeadView.java", NoticeMoreClickListener.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.home.view.HomeHeadView$4", "android.view.View",
                        "v", "", "void"), 198);

    }

    private static JoinPoint.StaticPart joinPointStaticPart;
}
