/*
 * Receives the name typed in the rename dialog and sends it through updateGroupChat with empty add
 * and remove lists. The reply goes to RenameResultListener.
 */
package net.telvonix.im.ui.opt.group;

import net.telvonix.im.request.IMRequest;
import net.telvonix.provider.tools.SimpleListener;

class RenameInputListener extends SimpleListener<String> {
    final RenameClickListener owner;

    RenameInputListener(final RenameClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void done(String name, Exception e) {
        IMRequest.updateGroupChat(owner.outer.conv.id, name, "[]", "[]", new RenameResultListener(this));
    }
}
