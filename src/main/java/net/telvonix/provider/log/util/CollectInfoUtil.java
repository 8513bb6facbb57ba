/*
 * Sends tracking data through AppStoreUtil. collectBaseInfo builds one JSON object from the
 * Session's online user, the package and the OS version, then sends it and subscribes with a
 * subscriber that only defers to SimpleSubscriber. collectLoginoutInfo sends a login or logout
 * record with a default SimpleSubscriber. collectBaseInfo reads the online user without a null
 * check, so it expects Session to hold one.
 */
package net.telvonix.provider.log.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import net.telvonix.http.subscriber.SimpleSubscriber;
import net.telvonix.provider.bean.LoginUser;
import net.telvonix.provider.tools.PackageUtil;
import net.telvonix.provider.tools.Session;
import net.telvonix.provider.tools.network.AppStoreUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectInfoUtil {

    /**
     * 埋点 基础信息
     */
    public static void collectBaseInfo(){
        Context context = Session.getContext();
        LoginUser user = Session.getOnlineUser();
        final JSONObject object = new JSONObject();
        // A JSONException from any put stops filling the object at that point, but the request
        // below is still sent with whatever fields were already added.
        try {
            object.put("orgno",user.getOrgNo());
            object.put("orgname",user.getOrgName());
            object.put("userid",user.getUserId());
            object.put("username",user.getUserName());
            // telphone and email are always sent as empty strings.
            object.put("telphone","");
            object.put("departno",user.getDeptNo());
            object.put("departname",user.getDeptName());
            object.put("positionno",user.getPositionNo());
            object.put("position",user.getPosition());
            object.put("email","");

        String appname = "";
        // If the package lookup fails, appname stays empty and is still put into the object.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
            // appname holds the package name, not a display label.
            appname = appInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
            object.put("appname",appname);
            object.put("appid", PackageUtil.getPackName(context));
            object.put("appversion",PackageUtil.getVersion(context));
            object.put("phonetype","A");
            object.put("systemversion", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // convert(String.class) yields the response as a String; both callbacks only call the
        // SimpleSubscriber defaults, so the result is not used here.
        AppStoreUtil.collectBaseInfo(context,object).convert(String.class)
                .subscribe(new SimpleSubscriber<String>(){
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * 登陆 登出时 记录
     */
    public static void collectLoginoutInfo(boolean inLogin){
        // The untyped convert and raw SimpleSubscriber send the record without handling its
        // response.
        AppStoreUtil.collectLoginoutInfo(inLogin).convert()
                .subscribe(new SimpleSubscriber());
    }
}
