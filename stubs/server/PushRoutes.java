/*
 * Stand-in for the app's server (see StandInServer): the push side of the login service, the per-vendor
 * channel switches (getPushConfig) and the device register (reportDevice: a user's token and platform
 * letter; platform "N" unregisters the user's device).
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

public final class PushRoutes {
    /** Vendor switches: "1" enables that vendor's channel; anything else falls back to JPush on the app. */
    final JSONObject config = new JSONObject(true).fluentPut("xiaomi", "1").fluentPut("huawei", "1").fluentPut("jiguang", "1")
            .fluentPut("oppo", "0").fluentPut("vivo", "0");
    /** user id -> {deviceTokenId, platform, appId} */
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** The instance of the server started last: tests read what it holds. */
    public static PushRoutes latest;

    static PushRoutes install(StandInServer s) {
        PushRoutes push = latest = new PushRoutes();
        s.route("framework/ajax/dk_st_global/1.0/getPushConfig", true, c -> StandInServer.ok(c, push.config));
        s.route("framework/msg/1.0/reportDevice", true, c -> {
            if (!c.session.user.id.equals(c.param("userId"))) {
                return StandInServer.envelope(false, "500", "设备登记的用户与登录用户不符", "", c.path);
            }
            synchronized (push) {
                if ("N".equals(c.param("platform"))) {
                    push.devices.remove(c.param("userId"));
                } else {
                    push.devices.put(c.param("userId"), new JSONObject(true).fluentPut("deviceTokenId", c.param("deviceTokenId"))
                            .fluentPut("platform", c.param("platform")).fluentPut("appId", c.param("appId")));
                }
            }
            return StandInServer.ok(c, "success");
        });
        return push;
    }
}
