/*
 * Holds the fastjson-mapped reply to an add request: a result and message, plus the new entry's
 * number and two related identifiers.
 */
package net.telvonix.social.add;

import com.alibaba.fastjson.annotation.JSONField;

public class AddSocialResp {
    private String result;
    private String message;
    /**
     * The JSON key puinNo is read into topicno, so getTopicno returns that value.
     */
    @JSONField(name = "puinNo")
    private String topicno;
    private String tblNam;
    private String pgmId;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTopicno() {
        return topicno;
    }

    public void setTopicno(String topicno) {
        this.topicno = topicno;
    }

    /**
     * Unlike the other getters, this one and getPgmId never return null; an unset field reads as
     * an empty string.
     */
    public String getTblNam() {
        return tblNam==null?"":tblNam;
    }

    public void setTblNam(String tblNam) {
        this.tblNam = tblNam;
    }

    public String getPgmId() {
        return pgmId==null?"":pgmId;
    }

    public void setPgmId(String pgmId) {
        this.pgmId = pgmId;
    }
}
