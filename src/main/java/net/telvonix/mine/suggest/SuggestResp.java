/*
 * Holds the feedback submission reply: a result flag plus the table name and key used to attach
 * images.
 */
package net.telvonix.mine.suggest;

/**
 * 反馈建议返回参数
 */
public class SuggestResp {
    private String result;//success代表成功，否则失败
    private String tblnam;//表
    private String pkvalue;//主键

    public String getResult() {
        // Getters turn null into "", so callers never receive null.
        return result==null ? "" :result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTblnam() {
        return tblnam==null ? "" :tblnam;
    }

    public void setTblnam(String tblnam) {
        this.tblnam = tblnam;
    }

    public String getPkvalue() {
        return pkvalue==null ? "" :pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }
}
