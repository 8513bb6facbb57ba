package net.telvonix.im.cache.conversation;

import java.util.List;

import net.telvonix.im.conversation.IMConversation;

/**
 * Local store of the conversation list.
 */
public interface IMConversationOpt {

    /**
     * null when no conversation has this id.
     */
    IMConversation getConvsationById(String id);

    /**
     * Inserts or replaces the row with the conversation's id.
     */
    void insertConversation(IMConversation conversation);

    void insertConversations(List<IMConversation> conversations);

    /**
     * Every stored conversation with its last message, newest first (pinned ones by pin time).
     */
    List<IMConversation> getConversations();

    List<IMConversation> getConvsationByType(String type);

    /**
     * Sets the unread count of one conversation to 0; an empty id clears all of them.
     */
    void clearTip(String id);

    void deleteConvsation(String id);
}
