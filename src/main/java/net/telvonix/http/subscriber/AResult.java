/*
 * Holds the three string fields of a response result; each getter turns null into an empty string,
 * and success() decides the outcome from result alone.
 */
package net.telvonix.http.subscriber;

/**
 * AResult
 * via okhttp response save
 * result: String
 * errormsg: String
 * msg: String
 **/
public class AResult {

    String result;
    String errormsg;
    String msg;

    public String getResult() {
        return result==null?"":result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrormsg() {
        return errormsg==null?"":errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    /**
     * The match is exact and case-sensitive, so "SUCCESS", "1" or a null result all give false.
     */
    public boolean success(){
        return ("success".equals(result))||"true".equals(result);
    }

    public String getMsg() {
        return msg==null?"":msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
