/*
 * Builds cache and download directory paths for opened network files. getDiskCacheDir uses the
 * external app cache when external storage is mounted or not removable, and the internal cache
 * otherwise. It appends openingfilecache and creates that folder if absent. The two-argument form
 * nests uniqueName under it the same way.
 */
package net.telvonix.platform.netfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.telvonix.provider.tools.storage.PathUtils;

@Deprecated
public class NetFilePath {
    public static final String DOWNLOADDIR = "luculentdownload";
    public static final String OPENINGCACHE = "openingfilecache";

    public static File getDiskCacheDir(Context context) {
        final String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getApplicationContext().getExternalCacheDir().getPath();
        } else {
            cachePath = context.getApplicationContext().getCacheDir().getPath();
        }
        File diskCacheDir = new File(cachePath + File.separator + OPENINGCACHE);
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        return diskCacheDir;
    }

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File diskCacheDir = new File(getDiskCacheDir(context) + File.separator + uniqueName);
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
        return diskCacheDir;
    }

    /**
     * Unlike the cache methods, this only builds the path under PathUtils.getDiskFileDir() and
     * does not create the directory.
     */
    public static File getDownloadDir(String fileno) {
        File dir = new File(PathUtils.getDiskFileDir() + File.separator + fileno);
        return dir;
    }
}
