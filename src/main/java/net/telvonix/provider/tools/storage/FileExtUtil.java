/*
 * Maps file extensions to drawable icon resources and answers simple questions about extensions,
 * such as whether a path names a compressible photo. getExt supplies the lowercased extension that
 * the photo checks use.
 */
package net.telvonix.provider.tools.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;

import net.telvonix.provider.R;
import net.telvonix.provider.tools.Session;

public class FileExtUtil {

    /**
     * Drops one leading dot, lowercases, folds aliases into one name, then looks up the drawable
     * pic_<ext> by name at runtime; for example, ".DOCX" becomes "doc" and resolves to pic_doc.
     */
    public static int getExtIcon(String ext){
        if(TextUtils.isEmpty(ext)){
            return R.drawable.pic_default;
        }else{
            ext = ext.charAt(0) == '.' ? ext.substring(1, ext.length()) : ext;
            ext = ext.toLowerCase();
            Context context = Session.getContext();
            if( Arrays.asList("jpg","jpeg","bmp").contains(ext)){
                ext = "jpg";
            }else if(Arrays.asList("mp3","aac","wav").contains(ext)){
                ext = "mp3";
            }else if(Arrays.asList("doc","docx").contains(ext)){
                ext = "doc";
            }else if(Arrays.asList("xls","xlsx").contains(ext)){
                ext = "xls";
            }else if(Arrays.asList("ppt","pptx").contains(ext)){
                ext = "ppt";
            }
            int resId = context.getResources().getIdentifier("pic_"+ext, "drawable", context.getPackageName());
            if(resId == 0){ // no icon resource for this ext
                return R.drawable.pic_default;
            }
            return resId;
        }
    }


    /**
     * Each branch tests whether the listed text contains ext, so a partial extension also matches;
     * for example, "ls" picks the Excel icon and "m" the bmp icon.
     */
    public static int getExtIcon_bk(String ext){
        if(TextUtils.isEmpty(ext)){
            return R.drawable.ext_icon_default;
        }else{
            ext = ext.charAt(0) == '.' ? ext.substring(1, ext.length()) : ext;
            ext = ext.toLowerCase();
            if("bmp".contains(ext)){
                return R.drawable.ext_icon_bmp;
            }else if("xls,xlsx".contains(ext)){
                return R.drawable.ext_icon_excel;
            }else if("gif".contains(ext)){
                return R.drawable.ext_icon_gif;
            }else if("html,jsp".contains(ext)){
                return R.drawable.ext_icon_html;
            }else if("jpg,jpeg".contains(ext)){
                return R.drawable.ext_icon_jpg;
            }else if("mp3,aac,wmv".contains(ext)){
                return R.drawable.ext_icon_music;
            }else if("pdf".contains(ext)){
                return R.drawable.ext_icon_pdf;
            }else if("png".contains(ext)){
                return R.drawable.ext_icon_png;
            }else if("ppt,pptx,ppts".contains(ext)){
                return R.drawable.ext_icon_ppt;
            }else if("txt".contains(ext)){
                return R.drawable.ext_icon_txt;
            }else if("mp4,avi,rmvb".contains(ext)){
                return R.drawable.ext_icon_video;
            }else if("doc,docx".contains(ext)){
                return R.drawable.ext_icon_word;
            }else if("zip,rar".contains(ext)){
                return R.drawable.ext_icon_zip;
            }else{
                return R.drawable.ext_icon_default;
            }
        }
    }
    
    public static String getExt(String filePath) {
        // With no dot, lastIndexOf gives -1 and the whole name is returned lowercased, while
        // "a.tar.GZ" gives "gz".
        return filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
    }
    
    public static boolean isCanCompressPhotoFile(String filePath) {
        String ext = getExt(filePath);
        return isCanCompressPhotoFileExt(ext);
    }
    
    public static boolean isCanCompressPhotoFileExt(String ext) {
        // Lowercases again because callers may pass an extension that did not come from getExt.
        ext = ext.toLowerCase();
        return  ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("bmp");
    }
    
    private static boolean isPicture(File file) {
        String ext = getExt(file.getName());
        boolean isPic = ext.equals("jpg") || ext.equals("gif") || ext.equals("png") || ext.equals("bmp") || ext.equals("jpeg");
        // Empty files don't count as pictures, and length() is also 0 for a missing file.
        return isPic && (file.length() > 0);
    }
    
    public static String getFileNameWithoutExt(String fileName) {
        // Cuts at the last dot, so "a.b.c" becomes "a.b" and ".hidden" becomes an empty string.
        int index = fileName.lastIndexOf(".");
        if (index == -1) {
            return fileName;
        }
        return fileName.substring(0, index);
    }
}
