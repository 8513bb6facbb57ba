package net.telvonix.approval.card.beans;

/**
 * Reply of the start-flow extension check: success lets the start go on, otherwise strRtnVal is
 * the message shown to the user.
 */
public class CheckBeforeStartExecResp {

    private boolean success;
    private String strRtnVal;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getStrRtnVal() {
        return strRtnVal;
    }

    public void setStrRtnVal(String strRtnVal) {
        this.strRtnVal = strRtnVal;
    }
}
