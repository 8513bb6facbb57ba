/*
 * Handles the rename request's reply. On success it takes the string the request delivers as the
 * new name and stores it in the activity's conv and the conversation cache. It then shows the name
 * in textName and posts a rename event; on failure it toasts the error message.
 */
package net.telvonix.im.ui.opt.group;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import net.telvonix.im.cache.IMConversationCache;
import net.telvonix.im.conversation.IMConversation;
import net.telvonix.im.event.IMConversationRenameEvent;
import net.telvonix.provider.tools.SimpleListener;

class RenameResultListener extends SimpleListener<String> {
    final RenameInputListener owner;

    RenameResultListener(final RenameInputListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void done(String name, Exception e) {
        if (e == null) {
            owner.owner.outer.conv.name = name;
            IMConversationCache.getInstance().insertConversations(Arrays.<IMConversation>asList(owner.owner.outer.conv));
            owner.owner.outer.textName.setText(name);
            EventBus.getDefault().post(new IMConversationRenameEvent(name));
        } else {
            owner.owner.outer.toast(e.getMessage());
        }
    }
}
