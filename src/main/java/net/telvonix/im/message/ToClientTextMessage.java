/*
 * Chat message delivered from the server to the client; it is Serializable and implements
 * IRecentMessage so the recent list can read its timestamp, message number and short text. Most
 * string getters return "" for null, and getShortContent formats the preview by conversation type.
 * Two instances count as equal when their message numbers match.
 */
package net.telvonix.im.message;

import android.text.TextUtils;

import java.io.Serializable;

import net.telvonix.im.conversation.IRecentMessage;

/**
 * Description:服务端发送到客户端的文本消息
 */
public class ToClientTextMessage implements Serializable, IRecentMessage {

    private String username;//用户名

    private String id;//对方id
    private String type;

    private String content;//消息内容
    private long timestamp;//时间戳
    private String avatar;//头像

    /**
     * Mine and breakPoint default to false.
     */
    private boolean mine = false;//是否是自己的消息
    private String messNo;

    private boolean breakPoint;//补偿消息标识
    private String uuid =""; //消息uuid
    /**
     * The uuid and sendState getters return their fields unchanged, so setting null on them,
     * unlike the other strings, comes back as null.
     */
    private String sendState="1"; //消息发送/接收状态 1：成功；0：发送中

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getMsgNo() {
        // Delegates to getMessNo, so a null number is reported as "".
        return getMessNo();
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessNo() {
        return messNo == null ? "" : messNo;
    }

    public void setMessNo(String messNo) {
        this.messNo = messNo;
    }

    public boolean isBreakPoint() {
        return breakPoint;
    }

    public void setBreakPoint(boolean breakPoint) {
        this.breakPoint = breakPoint;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSendState() {
        return sendState;
    }

    public void setSendState(String sendState) {
        this.sendState = sendState;
    }

    public boolean isLocalMsg(){
        // True only when sendState is exactly "0"; TextUtils.equals accepts null, so a null state
        // gives false.
        return TextUtils.equals(sendState,"0");
    }

    @Override
    public String getShortContent() {
        // This reads the raw type field: business content must be a card string or parsing throws,
        // and a group message with username "Ann" and content "img[...]" gives "Ann:" followed by
        // the image label; a null username would print as "null".
        if (MessageType.isBusiness(type))
            return MessageContentType.parseCardContent(content).describe;
        else if (MessageType.isGroup(type))
            return username + ":" + MessageContentType.getShortContent(content);
        else
            return MessageContentType.getShortContent(content);
    }

    @Override
    public String toString() {
        return "ToClientTextMessage{"+
                "messNo='" + messNo + '\''+
                "username='" + username + '\'' +
                ", id=" + id +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                ", avatar='" + avatar + '\'' +
                ", mine='" + mine + '\'' +
                ", breakPoint='" + breakPoint + '\'' +
                ", uuid='" + uuid + '\'' +
                ", sendState='" + sendState + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if(o != null && (o instanceof ToClientTextMessage)) {
            // Equality uses only the message number with null mapped to "", so two messages that
            // both lack a number are equal.
            return this.getMessNo().equals(((ToClientTextMessage)o).getMessNo());
        }else {
            return false;
        }
    }
}
