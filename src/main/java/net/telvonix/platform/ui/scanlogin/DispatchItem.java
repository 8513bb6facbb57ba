/*
 * Models one option returned by the scan dispatch request: which operation applies, a display
 * name, and a JSON string of arguments. Each accessor parses that JSON again on every call and
 * picks out the fields its handler needs. A parse failure is printed and turned into a null
 * result, which the handlers treat as a signal to do nothing.
 */
package net.telvonix.platform.ui.scanlogin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchItem {
    private String oper;
    private String isInnerQr;
    private String data;
    private String operName;

    public String url() {
        try {
            JSONObject json = new JSONObject(data);
            // optString gives an empty string, not null, when the key is missing, so a null return
            // here means only that parsing threw JSONException.
            String url = json.optString("url");
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String content() {
        try {
            JSONObject json = new JSONObject(data);
            String content = json.optString("content");
            return content;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies every top-level key into a new mutable map, with each value converted to a string, so
     * handlers can remove keys from it without affecting data.
     */
    public Map<String,String> routeArgs() {
        try {
            JSONObject json = new JSONObject(data);
            Map<String,String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()){
                String key = keys.next();
                String value = json.optString(key);
                map.put(key,value);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] loginArgs() {
        try {
            JSONObject json = new JSONObject(data);
            String type = json.optString("type");
            String uuid = json.optString("uuid");
            // The order is fixed: index 0 is the login type and index 1 is the uuid, and either
            // one is empty when absent.
            String[] args = new String[2];
            args[0] = type;
            args[1] = uuid;
            return args;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getIsInnerQr() {
        return isInnerQr;
    }

    public void setIsInnerQr(String isInnerQr) {
        this.isInnerQr = isInnerQr;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOperName() {
        return operName;
    }

    public void setOperName(String operName) {
        this.operName = operName;
    }
}
