/*
 * Static entry points that hand map point selection and map display to PlatformService, with
 * display gated on a configured map type.
 */
package net.telvonix.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import net.telvonix.provider.map.LKCommCoordinate;
import net.telvonix.provider.tools.SimpleListener;
import net.telvonix.provider.tools.ui.ToastUtil;

/**
 * 地图定位相关工具类
 */

public class LocationUtil {

    /**
     * 地图选点,接口实现由开发人员决定
     *
     * @param activity 宿主上下文
     * @param listener 回调参数，传递LKCommCoordinate类型
     */
    public static void locationSelect(Activity activity, SimpleListener<LKCommCoordinate> listener) {
        // No map availability check here, unlike locationShow; the chosen coordinate arrives
        // through listener.
        PlatformService.instance().performGoMapPlaceChoose(activity,listener);

    }


    /**
     * 地图定位显示地图坐标，接口实现由开发人员决定
     *
     * @param context
     * @param lat      纬度
     * @param lon      经度
     * @param position 地址
     */
    public static void locationShow(Context context, String lat, String lon, String position) {
        // When the map type is unset, nothing is shown and the user gets only a toast.
        if(checkMapAvailable()){
            PlatformService.instance().performGoMapPlaceShow(context,lat,lon,position);
        }
    }

    public static boolean checkMapAvailable() {
        //第十四项配置为地图类型
        String string = (String) BuildConfigUtils.getBuildConfig(14, BuildConfigUtils.STRING);
        // An empty entry and an index past the config array both read as "", so either case
        // disables the map.
        if(TextUtils.isEmpty(string)){
            ToastUtil.toast("未开启地图功能，请联系研发人员开启地图功能");
            return false;
        }
        return true;
    }
}
