/*
 * Reads three configuration strings through BuildConfigUtils, each getter using its own fixed
 * index, and getParam gathers them into an insertion-ordered map under the keys appid, key and
 * secret, in that order.
 */
package net.telvonix.speechrecognition.auth;

import java.util.LinkedHashMap;
import java.util.Map;

import net.telvonix.platform.utils.BuildConfigUtils;

public class AuthUtil {

    /**
     * 应用 AK
     */
    public static String getAk() {
        return (String) BuildConfigUtils.getBuildConfig(7, 0);
    }

    /**
     * 应用 SK
     */
    public static String getSk() {
        return (String) BuildConfigUtils.getBuildConfig(8, 0);
    }

    /**
     * APPID
     */
    public static String getAppId() {
        return (String) BuildConfigUtils.getBuildConfig(9, 0);
    }


    /**
     * 应用参数
     */
    public static Map<String, Object> getParam() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("appid", getAppId());
        map.put("key", getAk());
        map.put("secret", getSk());
        return map;
    }
}
