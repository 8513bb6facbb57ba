/*
 * Jumps from ContactDetailActivity to the social page of the contact it shows. Each click turns
 * into a join point built on a static part made once at class load, and gets PointAspect's before
 * advice. It reaches onClickBody only through SocialMoreClickClosure, when ClickFilterHook
 * proceeds. Nothing in onClick touches the contact itself; all of that happens in the body.
 */
package net.telvonix.contact.contact;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.platform.utils.PlatformService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SocialMoreClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final ContactDetailActivity owner;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ContactDetailActivity.java", SocialMoreClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.contact.contact.SocialMoreClickListener",
                        "android.view.View", "v", "", "void"), 139);
    }

    SocialMoreClickListener(final ContactDetailActivity owner) {
        this.owner = owner;
    }

    /**
     * Passes the owner's activity and the id and name of owner.sortUser, read at click time, so
     * both follow whichever contact the screen holds then. A null sortUser would throw a
     * NullPointerException.
     */
    static final void onClickBody(SocialMoreClickListener listener, View view, JoinPoint joinPoint) {
        PlatformService.instance().performJumpSocialPersion(listener.owner.activity, listener.owner.sortUser.getUserId(), listener.owner.sortUser.getUserName());
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        PointAspect.aspectOf().before(joinPoint);
        // the click body runs through the click filter aspect
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in SocialMoreClickClosure.run.
        Object[] state = {this, view, joinPoint};
        hook.clickFilterHook(new SocialMoreClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
