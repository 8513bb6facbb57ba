/*
 * Handles a click on a node's check control in a ScrollUserView. onClick builds an AspectJ join
 * point and runs PointAspect's before advice on it. It then gives the body, wrapped in
 * NodeCheckClickClosure, to ClickFilterHook. The body reports an entity check for the view's
 * nextPos to the view's listener.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NodeCheckClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart nodeCheckClickJoinPoint;
        final ScrollUserView scrollUserView;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory factory = new Factory("ScrollUserView.java", NodeCheckClickListener.class);
            nodeCheckClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.card.select_user.NodeCheckClickListener", "android.view.View", "v", "", "void"), 92);
        }

        NodeCheckClickListener(final ScrollUserView scrollUserView) {
            this.scrollUserView = scrollUserView;
        }

        /**
         * nextPos is read when the body runs rather than when the listener is made, so the call
         * sees the view's current value.
         */
        static final void onClickBody(NodeCheckClickListener clickListener, View view, JoinPoint joinPoint) {
            clickListener.scrollUserView.listener.onEntityCheck(clickListener.scrollUserView.nextPos);
        }

        public void onClick(final View view) {
            JoinPoint joinPoint = Factory.makeJP(nodeCheckClickJoinPoint, this, this, view);
            PointAspect.aspectOf().before(joinPoint);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            // The state array order must match the casts in NodeCheckClickClosure.run; the body
            // runs only if the hook calls that closure.
            hook.clickFilterHook(new NodeCheckClickClosure(args).linkClosureAndJoinPoint(69648));
        }

}
