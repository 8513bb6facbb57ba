package net.telvonix.http.lkjson;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Facade over fastjson. Beans are filled through their setters. Text that does not parse gives
 * null (logged) instead of an exception, so socket frames and cached text never throw here.
 */
public class LKJSON {
    private static final String TAG = "LKJSON";

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (RuntimeException e) {
            Log.e(TAG, "parseObject " + clazz.getName() + ": " + text, e);
            return null;
        }
    }

    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            Log.e(TAG, "parseObject: " + text, e);
            return null;
        }
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return JSON.parseArray(text, clazz);
        } catch (RuntimeException e) {
            Log.e(TAG, "parseArray " + clazz.getName() + ": " + text, e);
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        try {
            return JSON.parseArray(text);
        } catch (RuntimeException e) {
            Log.e(TAG, "parseArray: " + text, e);
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
