/*
 * Handles a click on the add-user control of a ScrollUserView. onClick builds an AspectJ join
 * point and runs PointAspect's before advice on it. It then hands the body, wrapped in
 * AddUserClickClosure, to ClickFilterHook. The body asks the view's listener to add a user at the
 * view's nextPos.
 */
package net.telvonix.approval.card.select_user;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AddUserClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart addUserClickJoinPoint;
        final ScrollUserView scrollUserView;

        static {
            preClinit();
        }

        /**
         * Runs once, from the static initializer, so the static part of the join point is shared
         * and each click only builds the dynamic part.
         */
        private static void preClinit() {
            Factory factory = new Factory("ScrollUserView.java", AddUserClickListener.class);
            addUserClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.card.select_user.AddUserClickListener", "android.view.View", "v", "", "void"), 84);
        }

        AddUserClickListener(final ScrollUserView scrollUserView) {
            this.scrollUserView = scrollUserView;
        }

        static final void onClickBody(AddUserClickListener clickListener, View view, JoinPoint joinPoint) {
            clickListener.scrollUserView.listener.addUser(clickListener.scrollUserView.nextPos);
        }

        public void onClick(final View view) {
            JoinPoint joinPoint = Factory.makeJP(addUserClickJoinPoint, this, this, view);
            PointAspect.aspectOf().before(joinPoint);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            // onClickBody is never called here directly; it is reached only through the closure's
            // run, so whether and when the add happens is up to the hook.
            hook.clickFilterHook(new AddUserClickClosure(args).linkClosureAndJoinPoint(69648));
        }

}
