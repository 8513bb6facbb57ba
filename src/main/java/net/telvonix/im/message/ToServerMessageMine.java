package net.telvonix.im.message;

import java.io.Serializable;

/**
 * Sender part of a socket chat body: {"avatar","content","id","messNo","timestamp","username"}.
 * The server fills messNo and timestamp; a message built on the client leaves them empty/0.
 */
public class ToServerMessageMine implements Serializable, Cloneable {
    private String id;
    private String username;
    private String avatar;
    private String content;
    private long timestamp;
    private String messNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessNo() {
        return messNo;
    }

    public void setMessNo(String messNo) {
        this.messNo = messNo;
    }

    /**
     * A field-by-field copy, so each outgoing message can carry its own content without touching
     * the logged-in user's object.
     */
    @Override
    public ToServerMessageMine clone() {
        try {
            return (ToServerMessageMine) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
