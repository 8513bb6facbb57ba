/*
 * An event payload with a group's new name, posted after a rename.
 */
package net.telvonix.im.event;

public class IMConversationRenameEvent {

    public String newName;

    public IMConversationRenameEvent(String newName) {
        this.newName = newName;
    }

}
