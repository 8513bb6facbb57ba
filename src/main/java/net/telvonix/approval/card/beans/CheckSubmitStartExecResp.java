package net.telvonix.approval.card.beans;

/**
 * Reply of the before-submit extension checks. success arrives as the text "true" when the
 * submit may go on; message explains a refusal.
 */
public class CheckSubmitStartExecResp {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
