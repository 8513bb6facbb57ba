/*
 * Process-wide singleton that requests location permission before asking PlatformService for a
 * location, and stops location only when the configured map type is "bmap".
 */
package net.telvonix.platform.utils;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import net.telvonix.provider.permission.LKPermission;
import net.telvonix.provider.permission.SimpleOnRequestCallback;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.SimpleListener;

public class LocationManager {

    //location的单例操作
    public static synchronized LocationManager getmInstance() {

        // The holder class loads on first call, so the instance is created lazily and only once.
        return LocationManagerHolder.HOLDER;
    }

    private static class LocationManagerHolder {
        final static LocationManager HOLDER = new LocationManager();
    }


    /**
     * 初始化LBSLocation
     */
    public void initLocation(Context context, SimpleListener listener) {
        // context must be a FragmentActivity or the cast throws; the location request runs only
        // after the permission check reports success.
        LKPermission.checkPermission((FragmentActivity) context, new SimpleOnRequestCallback() {
            @Override
            public void requestSuccess() {
                PlatformService.instance().performGetLocation(context, listener);
            }
        }, Manifest.permission_group.LOCATION);
    }

    /**
     * 停止获取定位
     */
    public void stopLocation() {
        //第十四项配置为地图类型
        String string = (String) BuildConfigUtils.getBuildConfig(14, BuildConfigUtils.STRING);
        if (!TextUtils.equals("bmap", string)) {
            //只有"bmap"需要停止定位
            return;
        }
        // Stops through the Session context, independent of the context given to initLocation.
        PlatformService.instance().performStopLocation(Session.getContext());
    }

}
