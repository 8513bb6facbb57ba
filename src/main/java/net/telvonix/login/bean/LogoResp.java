/*
 * A Serializable holder for the organisation branding and login-screen settings response: logo,
 * organisation and app names, flags and a timestamp. It has only plain getters and setters and no
 * logic. Because it is Serializable it can be stored as an extra in an Intent or Bundle, provided
 * every field stays serializable, as all current ones are.
 */
package net.telvonix.login.bean;

import java.io.Serializable;

public class LogoResp implements Serializable {
    private String orgLogo;
    private String orgNam;
    private String appNam;
    private String logsetFlg;
    /**
     * Primitive boolean, so a missing value reads as false rather than null.
     */
    private boolean safeFlg;
    private String sim;
    /**
     * A long that stays 0 if never set; no unit or clock is implied by this class.
     */
    private long timeStamp;
    /**
     * Defaults to false when absent, like the other primitive flags.
     */
    private boolean showSmsLogin;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public String getOrgNam() {
        return orgNam;
    }

    public void setOrgNam(String orgNam) {
        this.orgNam = orgNam;
    }

    public String getAppNam() {
        return appNam;
    }

    public void setAppNam(String appNam) {
        this.appNam = appNam;
    }

    public String getLogsetFlg() {
        return logsetFlg;
    }

    public void setLogsetFlg(String logsetFlg) {
        this.logsetFlg = logsetFlg;
    }

    public boolean isSafeFlg() {
        return safeFlg;
    }

    public void setSafeFlg(boolean safeFlg) {
        this.safeFlg = safeFlg;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public boolean isShowSmsLogin() {
        return showSmsLogin;
    }

    public void setShowSmsLogin(boolean showSmsLogin) {
        this.showSmsLogin = showSmsLogin;
    }
}
