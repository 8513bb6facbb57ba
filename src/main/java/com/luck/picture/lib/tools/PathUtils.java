/*
 * Resolves the app's storage directories, creating any that are missing, and builds timestamped
 * file paths inside them for recordings, pictures, videos and chat files. The cache directory
 * prefers external storage and falls back to internal storage. The other app directories sit in
 * the app's external files area under a userid folder, and chat files are split per conversation
 * id. The path builders return names only: they create the parent directory but never the file.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {

    public static File getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            // Falls back to internal cache when external storage is unavailable.
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDiskFileDir(Context context) {
        File dir = context.getExternalFilesDir("/userid/file");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDiskChatDir(Context context, String covId) {
        // covId becomes a path segment, giving each conversation its own folder.
        File dir = context.getExternalFilesDir("/userid/chat/" + covId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDiskThumbNailDir(Context context) {
        File dir = context.getExternalFilesDir("/userid/thumbNail");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getDiskCrashDir(Context context) {
        File file = context.getExternalFilesDir("/userid/crash");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    public static File getDiskPointDir(Context context) {
        File file = context.getExternalFilesDir("/userid/point");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSDDCIMDir() {
        // Uses the public DCIM folder on shared external storage, outside the app's own
        // directories.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    //以后缀区分照片视频和录音
    public static String getRecordPathByCurrentTime(Context context) {
        // Names are unique only to the millisecond, so two calls within the same millisecond
        // return the same path.
        return new File(getDiskCacheDir(context), "record_" + System.currentTimeMillis() + ".mp3")
                .getAbsolutePath();
    }

    public static String getPicturePathByCurrentTime(Context context) {
        return new File(getDiskCacheDir(context), "picture_" + System.currentTimeMillis() + ".jpg")
                .getAbsolutePath();
    }

    public static String getVideoPathByCurrentTime(Context context) {
        return new File(getDiskCacheDir(context), "video_" + System.currentTimeMillis() + ".mp4")
                .getAbsolutePath();
    }

    public static String getChatFilePath(Context context, String covId) {
        // Unlike the other chat paths, this name gets no extension.
        return new File(getDiskChatDir(context, covId), "file_" + System.currentTimeMillis()).getAbsolutePath();
    }

    public static String getChatRecordPath(Context context, String covId) {
        return new File(getDiskChatDir(context, covId), "voice_" + System.currentTimeMillis() + ".mp3").getAbsolutePath();
    }

    public static String getChatPicturePath(Context context, String covId) {
        return new File(getDiskChatDir(context, covId), "picture_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static String getChatVideoPath(Context context, String covId) {
        return new File(getDiskChatDir(context, covId), "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

}
