/*
 * Holds the answer to the password-modification check that ServiceRegister.checkPass reads:
 * needModifyPassword decides whether anything is shown, isAlert picks a dialog over a toast, and
 * message supplies the text. The remaining fields are plain string accessors with no logic.
 */
package net.telvonix.login.bean;

import android.text.TextUtils;

public class CheckPasswordResp {
    /**
     * Stays false when the response omits it, which makes checkPass do nothing.
     */
    private boolean needModifyPassword;
    private String systemPwdLevel;
    private String pwdLength;
    private String changePwdAsNewUser;
    private String changePwdAsLevel;
    private String changePwdAsExpire;
    private String type;
    private String message;

    public boolean isNeedModifyPassword() {
        return needModifyPassword;
    }

    public void setNeedModifyPassword(boolean needModifyPassword) {
        this.needModifyPassword = needModifyPassword;
    }

    public String getSystemPwdLevel() {
        return systemPwdLevel;
    }

    public void setSystemPwdLevel(String systemPwdLevel) {
        this.systemPwdLevel = systemPwdLevel;
    }

    public String getPwdLength() {
        // TextUtils.isEmpty covers both null and "", so a missing length gives "6" while "8" is
        // returned as "8"; the value is not checked to be numeric.
        if (TextUtils.isEmpty(pwdLength)) {
            return "6";
        }
        return pwdLength;
    }

    public void setPwdLength(String pwdLength) {
        this.pwdLength = pwdLength;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChangePwdAsNewUser() {
        return changePwdAsNewUser;
    }

    public void setChangePwdAsNewUser(String changePwdAsNewUser) {
        this.changePwdAsNewUser = changePwdAsNewUser;
    }

    public String getChangePwdAsLevel() {
        return changePwdAsLevel;
    }

    public void setChangePwdAsLevel(String changePwdAsLevel) {
        this.changePwdAsLevel = changePwdAsLevel;
    }

    public String getChangePwdAsExpire() {
        return changePwdAsExpire;
    }

    public void setChangePwdAsExpire(String changePwdAsExpire) {
        this.changePwdAsExpire = changePwdAsExpire;
    }

    /**
     * 是否弹窗提醒
     */
    public boolean isAlert() {
        // The comparison is exact and case-sensitive, and a null type gives false, so only "error"
        // leads to the dialog in checkPass.
        return "error".equals(type);
    }
}
