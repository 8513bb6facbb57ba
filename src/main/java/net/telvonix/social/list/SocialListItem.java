/*
 * Plain holder for one feed post, mapped from the reply by fastjson with two reply keys renamed
 * onto other fields; its lists start empty, and its location getter never hands back null.
 */
package net.telvonix.social.list;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.common.FileEntity;
import net.telvonix.social.bean.SocialCommentBean;
import net.telvonix.social.bean.SocialLikerBean;
import net.telvonix.social.bean.SocialLocationBean;

/**
 * One post of the feed: {puinNo, creatorid, creator, createtime, puinDesc, attachments:[FileEntity],
 * location:{...}, likes:[{userId, userName}], comments:[SocialCommentBean]}. displayAllComm is the
 * row's own "show all comments" state.
 */
public class SocialListItem {
    /**
     * fastjson fills this field from the reply key puinNo, so renaming the field does not change
     * the key it is read from.
     */
    @JSONField(name = "puinNo")
    private String topicno;
    private String creatorid;
    private String creator;
    private String createtime;
    /**
     * Read from the reply key puinDesc, whatever this field is named.
     */
    @JSONField(name = "puinDesc")
    private String content;
    /**
     * The lists start empty so that a reply missing a key still gives an empty list; a setter
     * called with null replaces that default.
     */
    private List<FileEntity> attachments = new ArrayList<>();
    private SocialLocationBean location;
    private List<SocialLikerBean> likes = new ArrayList<>();
    private List<SocialCommentBean> comments = new ArrayList<>();
    /**
     * Starts false, so each row begins with its comments folded until the row itself sets it.
     */
    private boolean displayAllComm;

    public String getTopicno() {
        return topicno;
    }

    public void setTopicno(String topicno) {
        this.topicno = topicno;
    }

    public String getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(String creatorid) {
        this.creatorid = creatorid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<FileEntity> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<FileEntity> attachments) {
        this.attachments = attachments;
    }

    /**
     * Never null: a post without a place gets an empty location, whose row is hidden.
     */
    public SocialLocationBean getLocation() {
        // The empty bean made here is not stored, so each such call returns a new object, and
        // values set on it are lost.
        return location == null ? new SocialLocationBean() : location;
    }

    public void setLocation(SocialLocationBean location) {
        this.location = location;
    }

    public List<SocialLikerBean> getLikes() {
        return likes;
    }

    public void setLikes(List<SocialLikerBean> likes) {
        this.likes = likes;
    }

    public List<SocialCommentBean> getComments() {
        return comments;
    }

    public void setComments(List<SocialCommentBean> comments) {
        // Keeps the given list itself; a null argument makes getComments return null.
        this.comments = comments;
    }

    public boolean isDisplayAllComm() {
        return displayAllComm;
    }

    public void setDisplayAllComm(boolean displayAllComm) {
        this.displayAllComm = displayAllComm;
    }
}
