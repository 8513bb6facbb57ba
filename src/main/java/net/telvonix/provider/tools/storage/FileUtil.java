/*
 * General file helpers: human-readable byte sizes, recursive size and delete for directory trees,
 * appending text to a file, zipping a directory's files into a sibling archive, and formatting
 * modification times. CacheUtil uses the recursive size, delete and zip helpers for its cache and
 * log directories.
 */
package net.telvonix.provider.tools.storage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.telvonix.provider.tools.time.DateFormatUtil;

/**
 * function:文件相关工具
 */
public class FileUtil {

    /**
     * Uses 1024-based units with two decimals and picks the largest unit the size reaches, so 1536
     * gives "1.50 KB", while values below 1024 stay whole bytes, such as "1023 B". DecimalFormat
     * follows the default locale, so the decimal separator can differ.
     */
    public static String getSize(long size) {
        String unit;
        float value;
        DecimalFormat df = new DecimalFormat("0.00");
        if (size >= 1024L * 1024 * 1024) {
            value = size / (1024f * 1024 * 1024);
            unit = "GB";
            return df.format(value) + " " + unit;
        } else if (size >= 1024L * 1024) {
            value = size / (1024f * 1024);
            unit = "MB";
            return df.format(value) + " " + unit;
        } else if (size >= 1024L) {
            value = size / 1024f;
            unit = "KB";
            return df.format(value) + " " + unit;
        } else {
            unit = "B";
        }
        return size + " " + unit;
    }

    public static String getSize(int size) {
        return getSize((long) size);
    }

    public static String getSize(File file) {
        return getSize(file.length());
    }

    public static long getTotalSizeOfFileInDir(final File dir) {
        // A path that is neither a file nor a listable directory, such as one that does not exist,
        // adds 0.
        if (dir.isFile()) {
            return dir.length();
        }
        final File[] children = dir.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFileInDir(child);
        return total;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory, and the
     * directory itself is removed too.
     */
    public static void deleteTotalFileInDir(final File dir) {
        if (dir.isFile()) {
            dir.delete();
            return;
        }
        final File[] children = dir.listFiles();
        if (children != null)
            for (final File child : children)
                deleteTotalFileInDir(child);
        dir.delete();
    }


    public static void saveToFile(File dir, String text) {
        BufferedWriter bw = null;
        try {
            // FileWriter opens in append mode, so text is added after any existing content. The
            // parent directory must already exist, and errors are printed rather than thrown.
            bw = new BufferedWriter(new FileWriter(dir, true));
            bw.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将文件夹下所有的文件压缩
     */
    public static File zipFiles(File fileDir) {
        return zipFiles(fileDir, null, null);
    }

    /**
     * 将文件夹下所有的文件压缩
     */
    public static File zipFiles(File fileDir, String zipPrefix, FileFilter filter) {
        File zipFile;
        // The archive is written next to fileDir as fileDir.zip or fileDir_<prefix>.zip, and any
        // existing file with that name is overwritten.
        if(zipPrefix == null) {
            zipFile = new File(fileDir + ".zip");
        }else {
            zipFile = new File(String.format("%s_%s.zip", fileDir, zipPrefix));
        }
        ZipOutputStream zipOut = null;
        BufferedInputStream bufferedIn = null;
        try {
            zipOut = new ZipOutputStream(new BufferedOutputStream(
                    new FileOutputStream(zipFile)));
            File[] listFiles;
            if(filter == null) {
                listFiles = fileDir.listFiles();
            }else{
                listFiles = fileDir.listFiles(filter);
            }
            byte[] buf = new byte[1024 * 10];
            // 将每个文件包装成zipentry存入zip包里
            for (int j = 0; j < listFiles.length; j++) {
                // Entries use bare file names, so the archive is flat. A subdirectory can't be
                // opened as a stream, which lands in the catch and returns null.
                zipOut.putNextEntry(new ZipEntry(listFiles[j].getName()));
                FileInputStream in = new FileInputStream(listFiles[j]);
                bufferedIn = new BufferedInputStream(in, 1024 * 10);
                int size;
                while ((size = bufferedIn.read(buf, 0, buf.length)) != -1) {
                    zipOut.write(buf, 0, size);
                }
                bufferedIn.close();
            }
            // The finally block closes zipOut before the caller gets the file, which finishes the
            // archive so it is complete.
            return zipFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferedIn != null) {
                    bufferedIn.close();
                }
                if(zipOut != null) {
                    zipOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    public static String getModifyTime(File file) {
        Calendar cal = Calendar.getInstance();
        // lastModified returns 0 for a missing file, which is formatted as the epoch.
        long time = file.lastModified();
        cal.setTimeInMillis(time);
        String result = DateFormatUtil.format_yyyy_MM_dd_HH_mm_ss.format(cal.getTime());
        return result;
    }

    /**
     * 获取文件的扩展名（不含"."）
     */
    public static String getExt(String fileName) {
        // Unlike FileExtUtil.getExt this keeps the case, so "Photo.JPG" gives "JPG", and with no
        // dot it returns the whole name.
        return fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
    }

}
