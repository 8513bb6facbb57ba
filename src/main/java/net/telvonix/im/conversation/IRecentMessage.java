/*
 * A minimal view of a conversation's latest message: its number, preview text and timestamp.
 */
package net.telvonix.im.conversation;

public interface IRecentMessage {
    String getMsgNo();

    // 最近消息 内容
    String getShortContent();

    long getTimestamp();
}
