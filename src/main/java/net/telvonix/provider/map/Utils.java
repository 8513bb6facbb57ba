package net.telvonix.provider.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class Utils {
    public static void markerBMap(Context context, String location, String title, String content) {
        try {
            Intent intent = new Intent();
            // The location, title and content strings are substituted in order into the three %s
            // slots of the query.
            intent.setData(Uri.parse(String.format("baidumap://map/marker?location=%s&title=%s&content=%s&traffic=on&" +
                    "src=andr.example.mapapp", location, title, content)));
            context.startActivity(intent);
        }catch (Exception e){
            // The exception is printed and not rethrown, so a failed launch leaves the caller
            // unaware, for example when no app handles the scheme.
            e.printStackTrace();
        }
    }

    //通过地址搜索地点
    public static void geocoderAdress(Context context, String address) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(String.format("baidumap://map/geocoder?address=%s&src=andr.example.mapapp",
                    address)));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //通过经纬度查看地址
    public static void geocoderLocatioin(Context context, String location) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(String.format("baidumap://map/geocoder?location=%s&src=andr.example.mapapp", location)));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void markerAMap(Context context, String poiname, String lat, String lon) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(String.format("androidamap://viewMap?sourceApplication=andr.example.mapapp&poiname=%s&" +
                "lat=%s&lon=%s&dev=0", poiname, lat, lon)));
        // This call has no try/catch, so any exception from startActivity reaches the caller.
        context.startActivity(intent);
    }

    public static void carAMap(Context context, String lat, String lon) {
        if (isInstallApk(context, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("androidamap://navi?sourceApplication=nyx_super&lat=" + lat + "&lon=" + lon + "&dev=0&style=2"));
            context.startActivity(intent);
        }
    }

    public static void carBMap(Context mContext, String lat, String lon) {
        if (isInstallApk(mContext, "com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            // Latitude and longitude are joined by a comma, so "39.9" and "116.4" give
            // location=39.9,116.4.
            intent.setData(Uri.parse("baidumap://map/navi?location=" + lat + "," + lon));
            mContext.startActivity(intent);
        }
    }

    public static void routeAMap(Context context, String lat, String lon) {
        if (isInstallApk(context, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            // The start parameters and destination name are left empty, and only dlat and dlon
            // carry the destination.
            intent.setData(Uri.parse("androidamap://route/plan/?sid=&slat=&slon=&sname=&did=&dlat=" + lat + "&dlon=" + lon
                    + "&dname=&dev=0&t=0"));
            context.startActivity(intent);
        }
    }

    public static void routeBMap(Context mContext, String lat, String lon) {
        if (isInstallApk(mContext, "com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            // The destination is sent as name:|latlng:lat,lon with an empty name, and coord_type
            // is bd09ll.
            intent.setData(Uri.parse("baidumap://map/direction?origin=&destination=name:|latlng:"
                    + lat + "," + lon + "&coord_type=bd09ll&mode=driving&car_type=TIME&" +
                    "src=andr.baidu.openAPIdemo"));
            mContext.startActivity(intent);
        }
    }




    public static boolean isInstallApk(Context context, String pagName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // This is a linear scan with an exact, case-sensitive match, so an empty package list or a
        // null-free mismatch ends in false.
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equals(pagName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏输入软键盘
     */
    public static void hideKeyBoard(Activity activity) {
        if (activity == null)
            return;
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView does not create the decor view, so it may return null before the window's
        // content exists, and then nothing is hidden.
        View localView = activity.getWindow().peekDecorView();
        if (localView != null) {
            im.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }
}
