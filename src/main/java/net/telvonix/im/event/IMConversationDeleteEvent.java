package net.telvonix.im.event;

/** 会话被删除 */
public class IMConversationDeleteEvent {
}
