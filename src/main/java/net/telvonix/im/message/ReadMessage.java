/*
 * Plain bean for a read receipt the user sends upstream: it holds the user id, the unread count,
 * the chat type, the friend or group id and the last message number, plus three boolean flags. It
 * has no logic; every accessor reads or writes one field directly.
 */
package net.telvonix.im.message;

/**
 * Description:用户自身上行已读消息
 */

public class ReadMessage {
    /**
     * 用户id
     */
    private String usrId;
    /**
     * 未读消息条数（小于等于零 应该清零）
     */
    private String chatNo;
    /**
     * 消息类型(01:单聊 02:群聊)
     */
    private String msgTyp;
    /**
     * 好友id或群组id
     */
    private String chatUsrId;
    /**
     * 最后一条消息的编号
     */
    private String messNo;
    /**
     * All three boolean flags default to false until they are set.
     */
    private boolean isBusiness;

    private boolean setAll;
    private boolean setBusinessAll;

    public ReadMessage() {

    }

    public String getUsrId() {
        return usrId;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public String getChatNo() {
        return chatNo;
    }

    public void setChatNo(String chatNo) {
        this.chatNo = chatNo;
    }

    public String getChatUsrId() {
        return chatUsrId;
    }

    public void setChatUsrId(String chatUsrId) {
        this.chatUsrId = chatUsrId;
    }

    public String getMsgTyp() {
        return msgTyp;
    }

    public void setMsgTyp(String msgTyp) {
        this.msgTyp = msgTyp;
    }

    public String getMessNo() {
        return messNo;
    }

    public void setMessNo(String messNo) {
        this.messNo = messNo;
    }

    public boolean isIsBusiness() {
        return isBusiness;
    }

    public void setIsBusiness(boolean isBusiness) {
        this.isBusiness = isBusiness;
    }

    public boolean isSetAll() {
        return setAll;
    }

    public void setSetAll(boolean setAll) {
        this.setAll = setAll;
    }

    public boolean isSetBusinessAll() {
        return setBusinessAll;
    }

    public void setSetBusinessAll(boolean setBusinessAll) {
        this.setBusinessAll = setBusinessAll;
    }
}
