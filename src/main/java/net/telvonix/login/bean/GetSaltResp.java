package net.telvonix.login.bean;

/**
 * Decrypted reply of the salt request: result flag, server message, the salt (value), the user id
 * and the PBKDF2 iteration count that the password hash uses.
 */
public class GetSaltResp {
    private boolean result;
    private String message;
    private String value;
    private String userId;
    private int iter;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIter() {
        return iter;
    }

    public void setIter(int iter) {
        this.iter = iter;
    }
}
