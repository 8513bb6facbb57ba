package net.telvonix.platform.event;

/**
 * Total of unread IM messages, posted when the conversation cache changes.
 */
public class IMUnreadCountEvent {
    private final int unreadCount;

    public IMUnreadCountEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
