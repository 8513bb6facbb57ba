/*
 * Handles a click on one row of a ReplevyListView. onClick builds an AspectJ join point and runs
 * PointAspect's before advice. It then passes the body, wrapped in ReplevyRowClickClosure, to
 * ClickFilterHook. The body reports an entity check for the row's position to the list's
 * onScrollUserListener.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ReplevyRowClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart replevyRowClickJoinPoint;
        final ReplevyListView replevyListView;
        /**
         * Row index fixed when the listener is made, so each row needs its own listener to report
         * the right position.
         */
        final int position;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory factory = new Factory("ReplevyListView.java", ReplevyRowClickListener.class);
            replevyRowClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.card.select_user.ReplevyRowClickListener", "android.view.View", "v", "", "void"), 91);
        }

        ReplevyRowClickListener(final ReplevyListView replevyListView, final int position) {
            this.replevyListView = replevyListView;
            this.position = position;
        }

        static final void onClickBody(ReplevyRowClickListener clickListener, View view, JoinPoint joinPoint) {
            clickListener.replevyListView.onScrollUserListener.onEntityCheck(clickListener.position);
        }

        public void onClick(final View view) {
            JoinPoint joinPoint = Factory.makeJP(replevyRowClickJoinPoint, this, this, view);
            PointAspect.aspectOf().before(joinPoint);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The body is reached only through the closure's run, so whether the row check is
            // reported is decided by the hook.
            hook.clickFilterHook(new ReplevyRowClickClosure(args).linkClosureAndJoinPoint(69648));
        }

}
