package net.telvonix.document.bean;

/**
 * Reply of the document add request (new folder or uploaded file): result "success", otherwise
 * message tells why.
 */
public class AddFoldResp {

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
