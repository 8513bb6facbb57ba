package net.telvonix.im.message;

/**
 * Description:好友信息变动消息
 */
public class FriendInfoMessage {
}
