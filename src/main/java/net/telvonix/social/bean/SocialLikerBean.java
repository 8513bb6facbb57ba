/*
 * Plain holder for one liker's id and display name, with no checks on either value.
 */
package net.telvonix.social.bean;

/**
 * One like of a post: {userId, userName}.
 */
public class SocialLikerBean {
    /**
     * Both fields stay null until a setter fills them.
     */
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
