/*
 * Options-button listener of the conversation screen. Each click becomes an AspectJ join point,
 * passes PointAspect's before advice, and goes to ClickFilterHook inside a
 * ConversationOptionClickClosure. When the filter runs the body, the fragment's current
 * conversation opens the friend options screen if MessageType.isFriend accepts its type, and the
 * group options screen otherwise.
 */
package net.telvonix.im.ui.conv;

import android.view.View;

import net.telvonix.im.message.MessageType;
import net.telvonix.im.ui.opt.friend.IMConversationFriendActivity;
import net.telvonix.im.ui.opt.group.IMConversationGroupActivity;
import net.telvonix.platform.aspect.ClickFilterHook;
import net.telvonix.platform.aspect.PointAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ConversationOptionClickListener implements View.OnClickListener {
    /**
     * Filled by preClinit in the static initialiser, before any click can reach makeJP.
     */
    private static JoinPoint.StaticPart conversationOptionClickJoinPoint = null;
    final IMConversationFragment fragment;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("IMConversationFragment.java", ConversationOptionClickListener.class);
        conversationOptionClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.telvonix.im.ui.conv.ConversationOptionClickListener", "android.view.View", "v", "", "void"), 262);
    }

    ConversationOptionClickListener(IMConversationFragment fragment) {
        this.fragment = fragment;
    }

    static final void onClickBody(ConversationOptionClickListener listener, View v, JoinPoint joinPoint) {
        // fragment.imConversation is read at click time, so the body follows whatever conversation
        // the fragment holds then. Any type that is not a friend type goes to the group screen.
        if (MessageType.isFriend(listener.fragment.imConversation.type)) {
            IMConversationFriendActivity.jumpIMConversationFriendActivity(listener.fragment.getActivity(), listener.fragment.imConversation);
        } else {
            IMConversationGroupActivity.jumpIMConversationOptActivity(listener.fragment.getActivity(), listener.fragment.imConversation);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(conversationOptionClickJoinPoint, this, this, v);
        PointAspect pointAspect = PointAspect.aspectOf();
        pointAspect.before(joinPoint);
        ClickFilterHook.aspectOf().clickFilterHook(new ConversationOptionClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
