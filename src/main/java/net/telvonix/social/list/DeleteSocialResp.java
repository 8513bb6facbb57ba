package net.telvonix.social.list;

/**
 * Reply of the like, comment and delete calls: {result, message}.
 */
public class DeleteSocialResp {
    private String result;
    private String message;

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
}
