/*
 * Manages the app's on-disk caches and logs. It reports and clears the total size of four cache
 * and log directories, appends tracking and crash text to log files, zips and uploads those logs,
 * and stores Java-serialized objects in the context cache directory. The size and clear work runs
 * on an RxJava io thread and is delivered on the Android main thread, so nothing happens until a
 * caller subscribes. writePoint and writeCrash fill the log directories, checkUploadLog zips and
 * sends them, and the upload callbacks delete what was sent once a response arrives.
 */
package net.telvonix.provider.tools.storage;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.tools.PackageUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.network.AppStoreUtil;
import net.telvonix.provider.tools.safe.CryptoUtil;
import net.telvonix.provider.tools.time.DateFormatUtil;

import okio.Okio;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 缓存清理
 */
public class CacheUtil {

    /**
     * The four directory sizes are summed recursively and emitted once as formatted text; for
     * example, 1,048,576 + 524,288 bytes gives "1.50 MB".
     */
    public static Observable<String> getCacheDataSize() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                long size = 0;
                File diskCacheDir = PathUtils.getDiskCacheDir();
                size += FileUtil.getTotalSizeOfFileInDir(diskCacheDir);
                File diskCrashLogDir = PathUtils.getDiskCrashLogDir();
                size += FileUtil.getTotalSizeOfFileInDir(diskCrashLogDir);
                File diskTrackingLogDir = PathUtils.getDiskTrackingLogDir();
                size += FileUtil.getTotalSizeOfFileInDir(diskTrackingLogDir);
                File diskThumbNailDir = PathUtils.getDiskThumbNailDir();
                size += FileUtil.getTotalSizeOfFileInDir(diskThumbNailDir);
                String sizeStr = FileUtil.getSize(size);
                subscriber.onNext(sizeStr);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes each of the four directories recursively, including the directory itself, then emits
     * a single null as the signal, since the type is Void.
     */
    public static Observable<Void> deleteCacheData() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                File diskCacheDir = PathUtils.getDiskCacheDir();
                FileUtil.deleteTotalFileInDir(diskCacheDir);
                File diskCrashLogDir = PathUtils.getDiskCrashLogDir();
                FileUtil.deleteTotalFileInDir(diskCrashLogDir);
                File diskTrackingLogDir = PathUtils.getDiskTrackingLogDir();
                FileUtil.deleteTotalFileInDir(diskTrackingLogDir);
                File diskThumbNailDir = PathUtils.getDiskThumbNailDir();
                FileUtil.deleteTotalFileInDir(diskThumbNailDir);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each fileNo gets its own subdirectory under the disk file directory, and deleteFileData
     * removes that same path recursively.
     */
    public static File getDownloadDir(String fileNo) {
        return new File(PathUtils.getDiskFileDir() + File.separator + fileNo);
    }

    public static void deleteFileData(String fileNo) {
        File dir = new File(PathUtils.getDiskFileDir() + File.separator + fileNo);
        FileUtil.deleteTotalFileInDir(dir);
    }

    /**
     * Appends to whichever file listFiles returns first, so tracking points pile up in one file
     * until an upload clears the directory; only when it is empty is a new timestamped file named.
     */
    public static void writePoint(String info) {
        File dir = PathUtils.getDiskTrackingLogDir();
        File[] files = dir.listFiles();
        File file = null;
        if (files != null && files.length > 0) {
            file = files[0];
        }
        if (file == null) {
            // The name combines package name, user id and a timestamp to the second, and
            // FileWriter creates the file on its first write.
            String fileName = String.format("point_%s_%s_%s.txt", PackageUtil.getPackName(Session.getContext()), Session.getUserId(), DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss_underline.format(new Date()));
            file = new File(dir + File.separator + fileName);
        }
        FileUtil.saveToFile(file, info);
    }

    /**
     * Each call names a new timestamped file, but two crashes in the same second share a name, so
     * the second is appended to the first.
     */
    public static void writeCrash(String info) {
        String filePath = String.format("crash_%s_%s_%s.txt", PackageUtil.getPackName(Session.getContext()), Session.getUserId(), DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss_underline.format(new Date()));
        File file = new File(PathUtils.getDiskCrashLogDir() + File.separator + filePath);
        FileUtil.saveToFile(file, info);
    }

    /**
     * Uploads four groups with these type codes: tracking "1", crash "0", plog "3", log "2".
     * Uploads are asynchronous, and local files are removed only after a response arrives in
     * uploadCrashPointFile or uploadLogFiles.
     */
    public static void checkUploadLog() {
        // The zip is written beside the directory, not inside it, so the callback has to delete it
        // separately from the directory.
        File trackingLogDir = PathUtils.getDiskTrackingLogDir();
        long size = FileUtil.getTotalSizeOfFileInDir(trackingLogDir);
        if (size > 0) {
            File zipFile = FileUtil.zipFiles(trackingLogDir);
            if (zipFile != null) {
                uploadCrashPointFile(trackingLogDir, zipFile, "1");
            }
        }

        File crashDir = PathUtils.getDiskCrashLogDir();
        File[] crashFileList = crashDir.listFiles();
        Map<String, String> pathMap = new HashMap<>();
        //checks if there are repeat files and deletes it
        if (crashFileList != null) {
            // HashMap.put returns the path stored earlier for the same MD5, so when two crash
            // files have identical content the one listed earlier is deleted and the later one is
            // kept.
            for (File file : crashFileList) {
                String md5 = CryptoUtil.md5(file);
                String  oldPath = pathMap.put(md5, file.getAbsolutePath());
                if (!TextUtils.isEmpty(oldPath)) {
                    File oldFile=new File(oldPath);
                    oldFile.delete();
                }
            }
        }
        // The length check uses the listing taken before deduplication, but zipFiles lists the
        // directory again, so deleted duplicates are left out of the archive.
        if (crashFileList != null && crashFileList.length > 0) {
            File zipFile = FileUtil.zipFiles(crashDir);
            if (zipFile != null) {
                uploadCrashPointFile(crashDir, zipFile, "0");
            }
        }
        File businessLogDir = PathUtils.getDiskBusinessLogDir();
        // The two business log groups are split by name prefix and zipped as dir_p.zip and
        // dir_f.zip, so files with neither prefix are never uploaded or deleted here.
        FileFilter filterPLog = file -> file.getName().startsWith("plog");
        File[] listPLogFiles = businessLogDir.listFiles(filterPLog);
        if (listPLogFiles != null && listPLogFiles.length > 0) {
            File zipFile = FileUtil.zipFiles(businessLogDir, "p", filterPLog);
            if (zipFile != null) {
                // On a response, only the listed plog files and the zip are deleted.
                uploadLogFiles(listPLogFiles, zipFile, "3");
            }
        }
        FileFilter filterBLog = file -> file.getName().startsWith("log");
        File[] listBLogFiles = businessLogDir.listFiles(filterBLog);
        if (listBLogFiles != null && listBLogFiles.length > 0) {
            File zipFile = FileUtil.zipFiles(businessLogDir, "f", filterBLog);
            if (zipFile != null) {
                uploadLogFiles(listBLogFiles, zipFile, "2");
            }
        }
    }

    /**
     * Files are deleted only in onNext, so if no response value arrives the directory and zip stay
     * on disk for a later checkUploadLog call.
     */
    private static void uploadCrashPointFile(final File fileDir, final File zipFile, String fileType) {
        AppStoreUtil.uploadCrashPointFile(zipFile, fileType)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        Log.d("abc", "upload log result==" + s);
                        FileUtil.deleteTotalFileInDir(fileDir);
                        FileUtil.deleteTotalFileInDir(zipFile);
                    }
                });

    }

    /**
     * Uses the same upload call as uploadCrashPointFile but deletes only the files in the captured
     * listing, because the business log directory also holds the other prefix group.
     */
    private static void uploadLogFiles(final File[] files, final File zipFile, String fileType) {
        AppStoreUtil.uploadCrashPointFile(zipFile, fileType)
                .convert(String.class)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        Log.d("abc", "upload log result==" + s);
                        for (File file : files) {
                            file.delete();
                        }
                        FileUtil.deleteTotalFileInDir(zipFile);
                    }
                });
    }

    /**
     * Writes the object with Java serialization into a cache file named by key and replaces any
     * earlier contents. An IOException, including NotSerializableException, is printed and
     * swallowed, so callers get no sign of failure.
     */
    public static void saveObject(String key, Serializable object) {
        File file = new File(Session.getContext().getCacheDir(), key);
        try {
            ObjectOutputStream oos = new ObjectOutputStream(
                    Okio.buffer(Okio.sink(file)).outputStream());
            try {
                oos.writeObject(object);
            } finally {
                oos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on every failure, such as a missing file, a class mismatch or a corrupt stream,
     * so callers must check for null before casting.
     */
    public static Object getObject(String key) {
        File file = new File(Session.getContext().getCacheDir(), key);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(
                    Okio.buffer(Okio.source(file)).inputStream());
            try {
                Object obj = ois.readObject();
                return obj;
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the cached file for the key right away.
     */
    public static void removeObject(String key) {
        File file = new File(Session.getContext().getCacheDir(), key);
        file.delete();
    }


}
