package net.telvonix.appupdate.update;

/**
 * One published version from the app store: version, release notes and release time
 * ("yyyy-MM-dd HH:mm"). expand is the history list's open/closed state.
 */
public class VersionInfoBean {
    public String versioncode;
    public String description;
    public String time;
    public boolean expand;
}
