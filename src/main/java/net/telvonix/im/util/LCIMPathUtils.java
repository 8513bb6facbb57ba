/*
 * Builds audio file paths inside the app cache, using the external cache directory when external
 * storage is mounted and the internal cache otherwise.
 */
package net.telvonix.im.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

@Deprecated
public class LCIMPathUtils {

    /**
     * 外部存储是否已挂载
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 可用的缓存目录
     */
    private static File getAvailableCacheDir(Context context) {
        File audioTempDir = null;
        if (isExternalStorageWritable()) {
            audioTempDir = context.getExternalCacheDir();
        } else {
            audioTempDir = context.getCacheDir();
        }
        return audioTempDir;
    }

    public static String getAudioCachePath(Context context, String name) {
        // A null or empty name returns null instead of a path.
        return TextUtils.isEmpty(name) ? null :
                new File(getAvailableCacheDir(context), name).getAbsolutePath();
    }
}
