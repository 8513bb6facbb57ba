/*
 * Handles taps on a chat item's avatar by passing the message's avatar value to IMManager's user
 * detail jump, but routes the call through two AspectJ aspects first. onClick builds a join point
 * from a static part made once per class load and runs PointAspect's before advice. It then hands
 * ClickFilterHook a closure whose run ends in handleAvatarClick, so the hook decides whether the
 * jump happens.
 */
package net.telvonix.im.ui.conv.items;

import android.view.View;

import net.telvonix.im.IMManager;
import net.telvonix.im.message.ToClientTextMessage;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AvatarClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every listener instance.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    final IMBaseChatItem chatItem;
    final ToClientTextMessage message;

    static {
        initClickJoinPoint();
    }

    AvatarClickListener(final IMBaseChatItem chatItem, final ToClientTextMessage message) {
        this.chatItem = chatItem;
        this.message = message;
    }

    private static void initClickJoinPoint() {
        Factory factory = new Factory("IMBaseChatItem.java", AvatarClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.conv.items.IMBaseChatItem$1", "android.view.View", "v", "", "void"), 97);
    }

    static final void handleAvatarClick(AvatarClickListener listener, View view, JoinPoint joinPoint) {
        // Takes the avatar from the message captured when the listener was created in setData.
        IMManager.getInstance().jumpToUserDetail(listener.message.getAvatar());
    }

    @Override
    public void onClick(View view) {
        // The click is routed through the AspectJ hooks, which decide whether handleAvatarClick runs
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        PointAspect.aspectOf().before(joinPoint);
        ClickFilterHook hook = ClickFilterHook.aspectOf();
        // The closure reads the listener, view and join point back by these indexes, so this order
        // must stay.
        Object[] state = new Object[]{this, view, joinPoint};
        AvatarClickListenerAjcClosure1 closure = new AvatarClickListenerAjcClosure1(state);
        hook.clickFilterHook(closure.linkClosureAndJoinPoint(69648));
    }
}
