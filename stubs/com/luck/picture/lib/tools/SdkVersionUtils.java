// Stand-in for PictureSelector 2.x fork (io.github.lucksiege:pictureselector): tools.SdkVersionUtils.
package com.luck.picture.lib.tools;

import android.os.Build;

public final class SdkVersionUtils {
    /** Android 10 (Q) or later: picked files are used through LocalMedia.getAndroidQToPath(). */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private SdkVersionUtils() {
    }
}
