/*
 * An event payload with a conversation's new member count as an int.
 */
package net.telvonix.im.event;

public class IMConversationMemberChangeEvent {

    public int members;

    public IMConversationMemberChangeEvent(int members) {
        this.members = members;
    }
}
