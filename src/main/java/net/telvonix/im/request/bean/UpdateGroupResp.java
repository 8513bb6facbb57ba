package net.telvonix.im.request.bean;

/**
 * Reply of updateGroupChat: {result:"success"} when the change was made.
 */
public class UpdateGroupResp {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return "success".equals(result);
    }
}
