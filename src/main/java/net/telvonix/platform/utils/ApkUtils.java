/*
 * Reads the running app's package name, label and version name through PackageManager, and
 * compares dotted version strings segment by segment. getAppId builds on the package-name lookup,
 * with the context taken from Session. The lookup methods pass on NameNotFoundException, while the
 * version comparison and getAppId swallow failures and return neutral values.
 */
package net.telvonix.platform.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import net.telvonix.provider.tools.Session;

public class ApkUtils {

    //获取包名
    public static String getAppPkgName(Context context) throws PackageManager.NameNotFoundException{
        PackageManager manager = context.getPackageManager();
        // Queries this app's own entry, so the result matches context.getPackageName().
        ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.packageName;
    }
    //获得应用名称
    public static String getAppLabel(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return manager
                .getApplicationLabel(info).toString();
    }
    //获取VersionName
    public static String getAppVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo = null;
        packageInfo = manager.getPackageInfo(
                context.getPackageName(), 0);
        return packageInfo.versionName;
    }

    /**
     * True when the first version is lower than the second. Segments compare as integers, so "1.2"
     * against "1.10" gives 2 - 10 = -8 and returns true; a missing segment counts as 0, so "1.0"
     * equals "1".
     */
    public static boolean isNeedUpdate(String pkName_s,String pkName_f){
        String[] lvarr = pkName_s.split("\\.");
        String[] svarr = pkName_f.split("\\.");
        int maxlength = Math.max(lvarr.length,svarr.length);

        int result = fillVersionCompare(lvarr,svarr,maxlength);
        return result<0;
    }

    /**
     * Returns the difference of the first unequal pair, or 0 when all match; a segment that fails
     * to parse, such as "2b", ends the loop with 0, so isNeedUpdate then answers false.
     */
    public static int fillVersionCompare(String[] lvarr, String[] svarr, int maxlength) {
        for (int i=0;i<maxlength;i++){
            int curv = 0;
            int newv = 0;
            try {
                curv =  Integer.valueOf( i<lvarr.length? lvarr[i] : "0");
                newv = Integer.valueOf( i<svarr.length? svarr[i] : "0");

                if(curv!=newv){
                    return curv - newv;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取当前应用的appid
     * @return  appid
     */
    public static String getAppId(){
        String appid = "";
        try {
            appid = getAppPkgName(Session.getContext());
            // Every occurrence of "net.telvonix." is removed, not just the leading one. If the
            // package lookup fails, the result is "".
            appid = appid.replace("net.telvonix.","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appid;
    }
}
