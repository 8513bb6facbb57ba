/*
 * Opens the mail app for the contact that ContactDetailActivity shows. A click builds a join point
 * from the static part that initJoinPoint creates once when the class loads. It then runs
 * PointAspect's before advice and passes the body to ClickFilterHook inside EmailClickClosure.
 * onClickBody runs only if that hook proceeds.
 */
package net.telvonix.contact.contact;

import android.view.View;

import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;
import net.telvonix.provider.tools.IntentUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EmailClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final ContactDetailActivity owner;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ContactDetailActivity.java", EmailClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "net.telvonix.contact.contact.EmailClickListener",
                        "android.view.View", "v", "", "void"), 202);
    }

    EmailClickListener(final ContactDetailActivity owner) {
        this.owner = owner;
    }

    /**
     * owner.sortUser is read at click time, not at construction, so the address is that of the
     * contact shown when tapped. A null sortUser would throw a NullPointerException here.
     */
    static final void onClickBody(EmailClickListener listener, View view, JoinPoint joinPoint) {
        IntentUtils.navigateMail(listener.owner.activity, listener.owner.sortUser.getEmail());
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        PointAspect.aspectOf().before(joinPoint);
        // the click body runs through the click filter aspect
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The order must match the casts in EmailClickClosure.run.
        Object[] state = {this, view, joinPoint};
        hook.clickFilterHook(new EmailClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}
