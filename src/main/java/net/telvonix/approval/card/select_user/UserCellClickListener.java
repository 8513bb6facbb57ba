/*
 * Toggles one user cell of a ScrollUserView. onClick builds an AspectJ join point, runs
 * PointAspect's before advice and hands the body, wrapped in UserCellClickClosure, to
 * ClickFilterHook. The body flips the bean's check flag, redraws the view and tells the view's
 * listener.
 */
package net.telvonix.approval.card.select_user;

import android.text.TextUtils;
import android.view.View;

import net.telvonix.approval.card.beans.UserListBean;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UserCellClickListener implements View.OnClickListener {
        private static JoinPoint.StaticPart userCellClickJoinPoint;
        final ScrollUserView scrollUserView;
        final UserListBean selectInfo;

        static {
            preClinit();
        }

        private static void preClinit() {
            Factory factory = new Factory("ScrollUserView.java", UserCellClickListener.class);
            userCellClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.approval.card.select_user.UserCellClickListener", "android.view.View", "v", "", "void"), 241);
        }

        UserCellClickListener(final ScrollUserView scrollUserView, final UserListBean selectInfo) {
            this.scrollUserView = scrollUserView;
            this.selectInfo = selectInfo;
        }

        static final void onClickBody(UserCellClickListener clickListener, View view, JoinPoint joinPoint) {
            // A null canSetGx is not equal to "false", so it still allows toggling; only the exact
            // text "false" blocks it.
            if (TextUtils.equals(clickListener.scrollUserView.entity.canSetGx, "false")) {
                return;
            }
            // The flag is flipped before the redraw and the callback, so both see the new state: a
            // cell with check false shows as checked and onUserCheck receives the bean with check
            // true.
            clickListener.selectInfo.check = (!clickListener.selectInfo.check);
            clickListener.scrollUserView.refreshData(false);
            clickListener.scrollUserView.listener.onUserCheck(clickListener.scrollUserView.nextPos, clickListener.selectInfo);
        }

        public void onClick(final View view) {
            JoinPoint joinPoint = Factory.makeJP(userCellClickJoinPoint, this, this, view);
            PointAspect.aspectOf().before(joinPoint);
            ClickFilterHook hook = ClickFilterHook.aspectOf();
            Object[] args = {this, view, joinPoint};
            hook.clickFilterHook(new UserCellClickClosure(args).linkClosureAndJoinPoint(69648));
        }


}
