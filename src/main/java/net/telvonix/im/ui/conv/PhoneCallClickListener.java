/*
 * Call-button listener of the conversation screen. A click passes PointAspect's before advice and
 * then goes to ClickFilterHook inside a PhoneCallClickClosure. The body only asks LKPermission for
 * the phone permission group. Raising the call count and dialling happen in
 * PhoneCallPermissionCallback.requestSuccess, which reaches this listener's fields.
 */
package net.telvonix.im.ui.conv;

import android.Manifest;
import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.dao.CacheContactDao;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.provider.permission.LKPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhoneCallClickListener implements View.OnClickListener {
    final IMConversationFragment fragment;
    /**
     * Contact store whose increaseWeight the callback calls after it bumps sortUser's call count.
     */
    final CacheContactDao contactDao;
    /**
     * Contact to be called; the callback reads its phone number and call count and changes the
     * count.
     */
    final SortUser sortUser;

    private static JoinPoint.StaticPart phoneCallClickJoinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("IMConversationFragment.java", PhoneCallClickListener.class);
        phoneCallClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.conv.PhoneCallClickListener", "android.view.View", "v", "", "void"), 279);
    }

    PhoneCallClickListener(IMConversationFragment fragment, SortUser sortUser, CacheContactDao contactDao) {
        this.fragment = fragment;
        this.sortUser = sortUser;
        this.contactDao = contactDao;
    }

    static final void onClickBody(PhoneCallClickListener listener, View v, JoinPoint joinPoint) {
        // The callback keeps this listener, so that it can reach fragment, sortUser and contactDao
        // later.
        LKPermission.checkPermission(listener.fragment.getActivity(), new PhoneCallPermissionCallback(listener), Manifest.permission_group.PHONE);
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(phoneCallClickJoinPoint, this, this, v);
        PointAspect pointAspect = PointAspect.aspectOf();
        pointAspect.before(joinPoint);
        ClickFilterHook.aspectOf().clickFilterHook(new PhoneCallClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
