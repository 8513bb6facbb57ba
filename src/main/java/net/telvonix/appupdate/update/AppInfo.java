package net.telvonix.appupdate.update;

/**
 * The installed app as the version screen shows it: launcher icon, label, version name and the
 * app id the app store knows it by.
 */
public class AppInfo {
    private final int icon;
    private final String apkName;
    private final String versionName;
    private final String appId;

    public AppInfo(int icon, String apkName, String versionName, String appId) {
        this.icon = icon;
        this.apkName = apkName;
        this.versionName = versionName;
        this.appId = appId;
    }

    public int getIcon() {
        return icon;
    }

    public String getApkName() {
        return apkName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getAppId() {
        return appId;
    }
}
