/*
 * Builds storage locations under the Context held by Session. Each directory getter asks Android
 * for a cache folder, an app-specific external files folder or the public DCIM folder, and creates
 * it with mkdirs when it is absent. Each path getter joins one of those directories with a prefix,
 * a timestamp and an extension. Path getters only return a string and never create the file
 * itself.
 */
package net.telvonix.provider.tools.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Date;

import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.time.DateUtil;

/**
 * 描述文件路径
 */
public class PathUtils {
    /**
     * 外部存储区域的缓存目录, 不存在时创建
     *
     * @return
     */
    public static File getDiskCacheDir() {
        // Prefers the external cache, since getExternalCacheDir returns null when shared storage
        // is unavailable; in that case the internal cache is used instead.
        File file = Session.getContext().getExternalCacheDir();
        if (file == null) {
            file = Session.getContext().getCacheDir();
        }
        // mkdirs also creates missing parent folders, but its boolean result is ignored, so the
        // returned File may still not exist if creation fails.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 外部存储区域的文件目录, 不存在时创建
     *
     * @return
     */
    public static File getDiskFileDir() {
        // Lands under the app-specific external files directory, which is the same root used by
        // the chat, thumbnail and log getters below.
        File file = Session.getContext().getExternalFilesDir("/userid/file");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDiskChatDir(String covId) {
        // Each conversation id gets its own subfolder, so for covId "42" the result ends in
        // userid/chat/42.
        File file = Session.getContext().getExternalFilesDir("/userid/chat/" + covId);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDiskThumbNailDir() {
        File file = Session.getContext().getExternalFilesDir("/userid/thumbNail");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDiskBusinessLogDir() {
        File file = Session.getContext().getExternalFilesDir("business");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDiskCrashLogDir() {
        File file = Session.getContext().getExternalFilesDir("crash");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getDiskTrackingLogDir() {
        File file = Session.getContext().getExternalFilesDir("tracking");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSDDCIMDir() {
        // Unlike the other getters, this is the shared DCIM folder at the top of external storage,
        // not one that belongs to the app.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getRecordPathByCurrentTime(Context context) {
        // Names differ only by the millisecond clock, so two calls in the same millisecond return
        // the same path.
        File wavFile = new File(getDiskCacheDir(), "record_" + System.currentTimeMillis() + ".mp3");
        return wavFile.getAbsolutePath();
    }

    /**
     * 以当前日期时间生成录音文件路径
     *
     * @return
     */
    public static String getRecordPathByCurrentDateTime(Context context) {
        // The name comes from DateUtil.getFullDate rather than raw milliseconds, so that format
        // decides how often two names can repeat.
        File wavFile = new File(getDiskCacheDir(), "record_" + DateUtil.getFullDate(new Date()) + ".mp3");
        return wavFile.getAbsolutePath();
    }

    public static String getPicturePathByCurrentTime(Context context) {
        File wavFile = new File(getDiskCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        return wavFile.getAbsolutePath();
    }

    public static String getVideoPathByCurrentTime(Context context) {
        File wavFile = new File(getDiskCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        return wavFile.getAbsolutePath();
    }

    public static String getChatFilePath(Context context, String covId) {
        // No extension is added here, so a clock value of 12345 with covId "42" gives a path
        // ending in userid/chat/42/file_12345.
        File file = new File(getDiskChatDir(covId), "file_" + System.currentTimeMillis());
        return file.getAbsolutePath();
    }

    public static String getChatRecordPath(Context context, String covId) {
        File wavFile = new File(getDiskChatDir(covId), "voice_" + System.currentTimeMillis() + ".mp3");
        return wavFile.getAbsolutePath();
    }

    public static String getChatPicturePath(Context context, String covId) {
        File wavFile = new File(getDiskChatDir(covId), "picture_" + System.currentTimeMillis() + ".jpg");
        return wavFile.getAbsolutePath();
    }

    public static String getChatVideoPath(Context context, String covId) {
        File wavFile = new File(getDiskChatDir(covId), "video_" + System.currentTimeMillis() + ".mp4");
        return wavFile.getAbsolutePath();
    }

    public static String getSignaturePathByCurrentTime() {
        File wavFile = new File(getDiskCacheDir(), "signature_" + System.currentTimeMillis() + ".jpg");
        return wavFile.getAbsolutePath();
    }

    public static String getSharePathByCurrentTime() {
        // There is no separator or extension, so a clock value of 12345 gives share12345 inside
        // the cache directory.
        File wavFile = new File(getDiskCacheDir(), "share" + System.currentTimeMillis());
        return wavFile.getAbsolutePath();
    }
}
