/*
 * Envelope for socket traffic: a type string plus a message body. createChatPack wraps an outgoing
 * message under the type "chat" and serializes it to JSON with fastjson. The static predicates
 * compare an incoming type string with one exact literal.
 */
package net.telvonix.im.message;

import com.alibaba.fastjson.JSON;

/**
 * Description:socket传递的消息体
 */
public class SocketPackage {
    public String socketType;
    /**
     * Both fields are public with no getters, and fastjson serializes them directly.
     */
    public ToServerTextMessage body;

    public SocketPackage() {

    }


    public static String createChatPack(ToServerTextMessage msgData) {
        SocketPackage socketPackage = new SocketPackage();
        socketPackage.socketType = "chat";
        socketPackage.body = msgData;
        return JSON.toJSONString(socketPackage);
    }

    public static boolean isGroup(String socketType) {
        // Each predicate is an exact, case-sensitive match, and a null type gives false.
        return "group".equals(socketType);
    }

    public static boolean isSimple(String socketType) {
        return "simple".equals(socketType);
    }

    public static boolean isChat(String socketType) {
        return "chat".equals(socketType);
    }

    public static boolean isBusiness(String socketType) {
        return "business".equals(socketType);
    }

    public static boolean isOnlineUser(String socketType) {
        return "onlineUser".equals(socketType);
    }

    public static boolean isMultipleLogin(String socketType) {
        return "multipleLogin".equals(socketType);
    }

    /**
     * 接收处理已读回执
     */
    public static boolean isRead(String socketType) {
        return "read".equals(socketType);
    }

    //好友信息变动
    public static boolean isFriendInfo(String socketType) {
        // The literal is all lower case, "friendinfo", unlike the camel-case "onlineUser" and
        // "multipleLogin".
        return "friendinfo".equals(socketType);
    }

}
