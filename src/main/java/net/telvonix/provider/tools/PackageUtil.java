package net.telvonix.provider.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
    public static String getPackName(Context context) {
        return context.getPackageName();
    }

    /**
     * versionName of the app, "" when unknown.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
