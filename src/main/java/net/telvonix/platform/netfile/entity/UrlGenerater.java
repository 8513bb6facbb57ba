/*
 * Builds a request URL from the server base address, an action path and the query parameters
 * collected by addParam.
 */
package net.telvonix.platform.netfile.entity;

import java.util.HashMap;
import java.util.Map;

import net.telvonix.provider.tools.network.WebserviceUtil;

public class UrlGenerater {
    /**
     * A repeated key keeps only its last value, and HashMap iteration means parameters may not
     * appear in the order they were added.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private String action;
    public UrlGenerater(String action){
        this.action = action;
    }

    public void addParam(String key, String value){
        hashMap.put(key, value);
    }

    public String getUrl(){
        String url = WebserviceUtil.getServerUrl() + action;
        for (Map.Entry<String,String> entry : hashMap.entrySet()) {
            // The first parameter gets "?" and later ones "&", chosen by whether the URL still
            // ends with the action. Keys and values go in as given, with no encoding; action
            // "list" with a=1 and b=2 gives the server URL, then "list?a=1&b=2", in either order.
            if (url.endsWith(action)) {
                url += "?" + entry.getKey() + "=" + entry.getValue();
            } else {
                url += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        return url;
    }
}
