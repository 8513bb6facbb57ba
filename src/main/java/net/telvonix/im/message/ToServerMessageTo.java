package net.telvonix.im.message;

import java.io.Serializable;

/**
 * Recipient part of a socket chat body: {"avatar","id","name","type"}. id is the peer's user id
 * or the group chatNo; type is a MessageType name ("friend", "group", "business").
 */
public class ToServerMessageTo implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
