/*
 * Downsamples images from disk so the longer side targets about 1980 pixels and the shorter side
 * about 1080, then writes them as JPEG at quality 70. The output goes either into the thumbnail
 * directory or into a caller-supplied stream. reviseBitmap first decodes only the bounds, passes
 * them to caculateInSampleSize, and then decodes for real. The class also decodes Base64 text into
 * a bitmap and clears the thumbnail directory.
 */
package net.telvonix.provider.tools.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import net.telvonix.provider.tools.storage.FileUtil;
import net.telvonix.provider.tools.storage.PathUtils;

/**
 * 图片压缩工具类
 */
public class PhotoUtil {

    /**
     * 压缩图片并拷贝到缩略图目录
     */
    public static File reviseAndCopyBitmap(String filePath) {
        FileOutputStream fos = null;
        File goalFile = null;
        try {
            // The copy keeps the source file name, so two sources with the same name overwrite
            // each other's thumbnail.
            goalFile = new File(PathUtils.getDiskThumbNailDir(), new File(filePath).getName());
            if (goalFile.exists()) {
                goalFile.delete();
            }
            goalFile.createNewFile();
            Bitmap bitmap = reviseBitmap(filePath);
            fos = new FileOutputStream(goalFile);
            // Quality is 70 on a 0 to 100 scale. The bitmap is recycled right after writing to
            // release its pixel memory before the stream closes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            // On any failure, the partly written file is deleted so it is not returned; the
            // original path is returned instead.
            if (goalFile != null) {
                goalFile.delete();
                goalFile = null;
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        // goalFile is null when building the target path throws or the copy fails; the partial
        // target file is then removed.
        if (goalFile == null) {
            goalFile = new File(filePath);//未能创建目标文件时返回原文件
        }
        return goalFile;
    }


    /**
     * 得到压缩以后的图片数据，输出到输出流
     */
    public static void compressImageToOutputStream(String filePath, OutputStream output) {
        // The stream is closed here whenever it is non-null, even on failure, so it cannot be
        // written afterwards. Errors are swallowed and leave no signal.
        try {
            Bitmap bitmap = reviseBitmap(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, output);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
            }
        }
    }

    //图片base64格式转图片
    public static Bitmap base64ToBitmap(String base64String){
        // Null or empty input returns null without decoding. Invalid Base64, or bytes that are not
        // an image, also give null.
        if(TextUtils.isEmpty(base64String)){
            return null;
        }
        try {
            byte[] bitmapArray = Base64.decode(base64String, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empties the directory that reviseAndCopyBitmap writes into, so files it returned earlier no
     * longer exist.
     */
    public static void deleteThumbNail() {
        FileUtil.deleteTotalFileInDir(PathUtils.getDiskThumbNailDir());
    }


    /**
     * actualWidth ends as the longer side and actualHeight as the shorter side, and the longer
     * side is checked against goalHeight. Example with 1080 and 1980: a 4000x3000 image gives
     * round(4000/1980)=2 and round(3000/1080)=3, so the result is 3. Bounds of -1 leave it at 1.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int goalWidth, int goalHeight) {
        int actualWidth = options.outHeight;
        int actualHeight = options.outWidth;
        if (actualWidth < actualHeight) {
            actualWidth = options.outWidth;
            actualHeight = options.outHeight;
        }
        int inSampleSize = 1;
        // Images within both limits keep a sample size of 1. For example, 1920x1080 has a longer
        // side of 1920, which is at most 1980, and a shorter side of 1080, which is at most 1080.
        if(actualWidth > goalHeight || actualHeight > goalWidth) {//如果不超过目标尺寸就不缩放了
            int targetRatio = Math.round((float) actualWidth / goalHeight);
            int actualRatio = Math.round((float) actualHeight / goalWidth);
            inSampleSize = Math.max(targetRatio, actualRatio);
        }
        return inSampleSize;
    }


    public static Bitmap reviseBitmap(String filePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        // The first decode fills only outWidth and outHeight. The flag must be cleared before the
        // second decode, otherwise no pixels would be returned.
        opt.inSampleSize = caculateInSampleSize(opt, 1080, 1980);//先用统一的参数进行限制
        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, opt);
    }


}
