/*
 * Plain data holder for one social comment, read and written through its getters and setters and
 * mapped to JSON by fastjson, which uses each field's @JSONField name as the JSON key instead of
 * the Java field name.
 */
package net.telvonix.social.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SocialCommentBean {

    /**
     * fastjson reads and writes this value under the key "puinNo", so incoming JSON has to use
     * that key for this field to be filled.
     */
    @JSONField(name = "puinNo")
    private String topicno;

    /**
     * Stored under the JSON key "hfplNo"; when the key is absent from the JSON, this field stays
     * null.
     */
    @JSONField(name = "hfplNo")
    private String commenttype;

    @JSONField(name = "plNo")
    private String commentno;

    @JSONField(name = "commenterId")
    private String commenterid;

    @JSONField(name = "plUsrNam")
    private String commenter;   //评论人

    @JSONField(name = "plDesc")
    private String content;     //评论内容

    /**
     * The two be_commenter fields use the "hfUsrId" and "hfUsrNam" keys, which sit apart from the
     * commenter's own "commenterId" and "plUsrNam" keys.
     */
    @JSONField(name = "hfUsrId")
    private String be_commenterid;

    @JSONField(name = "hfUsrNam")
    private String be_commenter;    //被评论人


    public String getTopicno() {
        return topicno;
    }

    public void setTopicno(String topicno) {
        this.topicno = topicno;
    }

    public String getCommenttype() {
        return commenttype;
    }

    public void setCommenttype(String commenttype) {
        this.commenttype = commenttype;
    }

    public String getCommentno() {
        return commentno;
    }

    public void setCommentno(String commentno) {
        this.commentno = commentno;
    }

    public String getCommenterid() {
        return commenterid;
    }

    public void setCommenterid(String commenterid) {
        this.commenterid = commenterid;
    }

    public String getCommenter() {
        return commenter;
    }

    public void setCommenter(String commenter) {
        this.commenter = commenter;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBe_commenterid() {
        return be_commenterid;
    }

    public void setBe_commenterid(String be_commenterid) {
        this.be_commenterid = be_commenterid;
    }

    public String getBe_commenter() {
        return be_commenter;
    }

    public void setBe_commenter(String be_commenter) {
        this.be_commenter = be_commenter;
    }
}
