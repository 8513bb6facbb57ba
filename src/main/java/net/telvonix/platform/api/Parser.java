/*
 * Turns JSON replies from the platform endpoints into beans and maps, parsing each whole reply
 * string with org.json. getFieldOption returns null on any failure. The other three methods catch
 * JSONException and return whatever they built before the error, so callers may get empty or
 * partial results rather than an exception. Field options come in two forms: one list of
 * label/value pairs per requested table, or a map keyed by table@field.
 */
package net.telvonix.platform.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.telvonix.http.lkjson.LKJSON;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.FieldOptionBean;
import net.telvonix.platform.bean.FieldOptionItem;
import net.telvonix.platform.bean.NameValueBean;
import net.telvonix.platform.bean.Organize;
import net.telvonix.provider.bean.SortUser;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    /**
     * 字段选项解析返回
     */
    public static FieldOptionBean getFieldOption(String result, String[] tables, String[] fields) {
        try {
            FieldOptionBean fieldOptionBean = new FieldOptionBean();
            fieldOptionBean.fields = new ArrayList[tables.length];
            JSONObject json = new JSONObject(result);
            for (int j = 0; j < tables.length; j++) {
                JSONObject tablesObj = json.optJSONObject(tables[j]);
                // A missing table gives a null tablesObj, and a missing field gives a null
                // fieldArr. Either one throws, the catch below handles it, and the whole result
                // becomes null.
                JSONArray fieldArr = tablesObj.optJSONArray(fields[j]);
                ArrayList<NameValueBean> list = new ArrayList<>();
                for (int i = 0; i < fieldArr.length(); i++) {
                    JSONObject obj = fieldArr.optJSONObject(i);
                    NameValueBean bean = new NameValueBean();
                    bean.name = obj.optString("label");
                    bean.value = obj.optString("value");
                    list.add(bean);
                }
                fieldOptionBean.fields[j] = list;
            }
            return fieldOptionBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the depts array into companies and the users array into SortUsers. leafage is
     * optional, but every other key is read with getString and must be present.
     */
    public static Organize parseJsonToOrg(String json) {
        Organize organize = new Organize();
        List<Company> companyList = new ArrayList<>();
        List<SortUser> sortUserList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArrayCom = jsonObject.getJSONArray("depts");
            for (int i = 0; i < jsonArrayCom.length(); i++) {
                JSONObject jsontemp = jsonArrayCom.getJSONObject(i);
                Company company = new Company();
                company.setId(jsontemp.getString("id"));
                company.setCompanyName(jsontemp.getString("name"));
                if (jsontemp.has("leafage"))
                    company.setLeafage(jsontemp.getString("leafage"));
                companyList.add(company);
            }
            JSONArray jsonArrayUser = jsonObject.getJSONArray("users");
            for (int i = 0; i < jsonArrayUser.length(); i++) {
                JSONObject jsontemp = jsonArrayUser.getJSONObject(i);
                SortUser sortUser = new SortUser();
                sortUser.setUserId(jsontemp.getString("id"));
                sortUser.setUserName(jsontemp.getString("name"));
                sortUser.setPosName(jsontemp.getString("position"));
                sortUser.setOrgNo(jsontemp.getString("orgNo"));
                sortUser.setCstName(jsontemp.getString("dept"));
                sortUser.setOrgName(jsontemp.getString("orgName"));
                sortUser.setPhone(jsontemp.getString("phone"));
                sortUser.setEmail(jsontemp.getString("email"));
                sortUser.setPhoto(jsontemp.getString("photo"));
                sortUser.setCstNo(jsontemp.getString("cstNo"));
                sortUserList.add(sortUser);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        organize.setCompanyList(companyList);
        organize.setSortUserList(sortUserList);
        return organize;
    }


    public static List<Company> parseJsonToCom(String json) {
        List<Company> companyList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArrayCom = jsonObject.optJSONArray("orgList");
            // The null check lets a reply without orgList give an empty list. name and no are read
            // with optString, so a missing one does not stop the loop.
            for (int i = 0; jsonArrayCom != null && i < jsonArrayCom.length(); i++) {
                Company company = new Company();
                JSONObject jsontemp = jsonArrayCom.getJSONObject(i);
                company.setCompanyName(jsontemp.optString("name"));
                company.setId(jsontemp.optString("no"));
                companyList.add(company);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return companyList;
    }



    /**
     * 字段选项填充，键为 表名@字段名
     */
    public static Map<String,List<? extends AbsWrapper.AbsData>> parseFieldJson(String json) {
        Map<String,List<? extends AbsWrapper.AbsData>> fieldMap = new HashMap<>();

        try {

            JSONObject jsonObjectTabs = new JSONObject(json);

            Iterator<String> tabs = jsonObjectTabs.keys();
            while (tabs.hasNext()){
                String tab = tabs.next();
                JSONObject jsonObjectFields = jsonObjectTabs.getJSONObject(tab);
                Iterator<String> fields = jsonObjectFields.keys();
                while (fields.hasNext()){
                    String field = fields.next();

                    JSONArray jsonArray = jsonObjectFields.getJSONArray(field);

                    // 解析字段选项
                    List<FieldOptionItem> list = LKJSON.parseArray(jsonArray.toString(), FieldOptionItem.class);

                    fieldMap.put(tab+"@"+field, list);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fieldMap;
    }
}
