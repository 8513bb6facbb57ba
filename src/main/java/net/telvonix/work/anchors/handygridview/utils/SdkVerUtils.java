/*
 * Checks the device's API level against a threshold, counting equality as above.
 */
package net.telvonix.work.anchors.handygridview.utils;

import android.os.Build;

/**
 *  SDK版本的工具类
 */
public class SdkVerUtils {

    public static boolean isAboveVersion(int versionCode) {
        return Build.VERSION.SDK_INT >= versionCode;
    }

    public static boolean isAbove19(){
        // Because the check is inclusive, a device on API 19 itself returns true.
        return isAboveVersion(19);
    }

}
