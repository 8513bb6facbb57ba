/*
 * Builds the JSON request strings for the phrase API and turns phrase beans into name/value pairs.
 * Each request carries the same four keys, with unused ones set to empty strings.
 */
package net.telvonix.approval.often;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.platform.bean.NameValueBean;

public class OftenUtil {
    /**
     * Operation names sent in the doperateType field.
     */
    public static final String GETLIST = "GETLIST";
    public static final String ADD = "ADD";
    public static final String DELETE = "DELETE";
    public static final String UPDATE = "UPDATE";


    /**
     * Puts all four keys into the object; for example, requestParams() yields doperateType GETLIST
     * with mdlTypNo, custNo and wordContext each empty.
     */
    public static String requestParams(String doperateType, String mdlTypNo, String custNo, String wordContext) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doperateType", doperateType);
            jsonObject.put("mdlTypNo", mdlTypNo);
            jsonObject.put("custNo", custNo);
            jsonObject.put("wordContext", wordContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String requestParams() {
        return requestParams(GETLIST, "", "", "");
    }

    /**
     * The single argument fills custNo of a DELETE request, which is what deleteItem relies on.
     */
    public static String requestParams(String custNo) {
        return requestParams(DELETE, "", custNo, "");
    }

    public static String requestParamsOnAdd(String mdlTypNo, String wordContext) {
        return requestParams(ADD, mdlTypNo, "", wordContext);
    }

    public static String requestParamsOnUpdate(String custNo, String wordContext) {
        return requestParams(UPDATE, "", custNo, wordContext);
    }

    /**
     * Maps each bean's wordContext to name and custNo to value, keeping the input order; a null
     * list makes the for-each throw a NullPointerException.
     */
    public static List<NameValueBean> getNameValueBeanList(List<OftenBean> list) {
        List<NameValueBean> list1 = new ArrayList<>();
        for (OftenBean oftenBean : list) {
            NameValueBean nameValueBean = new NameValueBean();
            nameValueBean.setName(oftenBean.wordContext);
            nameValueBean.setValue(oftenBean.custNo);
            list1.add(nameValueBean);
        }
        return list1;
    }
}
