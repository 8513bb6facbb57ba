/*
 * Wraps the platform and contact endpoints into Convertor pipelines that reach callers already
 * parsed. Each method builds its request arguments, calls ApiProxy.newProxyInstance, takes the
 * body as a String or ForeignResp, and hands it to a Parser method or an accessor. The field
 * option methods reshape table and field names into the form their endpoint expects, while the
 * company and init methods turn booleans and ints into strings.
 */
package net.telvonix.platform.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.telvonix.http.ApiProxy;
import net.telvonix.http.Convertor;
import net.telvonix.platform.bean.Company;
import net.telvonix.platform.bean.FieldOptionBean;
import net.telvonix.platform.bean.ForeignResp;
import net.telvonix.platform.bean.Organize;
import net.telvonix.provider.tools.Session;
import net.telvonix.widget.popupwindow.newly.AbsWrapper;
import net.telvonix.widget.popupwindow.newly.impl.DefaultAbsDataImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func1;

public class PlatformFetcher {

    @Deprecated
    public static Convertor<FieldOptionBean> getFieldOption(final String[] tables, final String[] fields) {
        StringBuilder tblFields = new StringBuilder();//数据表名@@字段名,
        for (int i = 0; i < tables.length; i++) {
            tblFields.append(tables[i]).append("@@").append(fields[i]).append(",");
        }
        // Drops the trailing comma; an empty tables array leaves the string empty and skips this
        // step.
        if (tblFields.length() > 0) {
            tblFields.deleteCharAt(tblFields.length() - 1);
        }
        return ApiProxy.newProxyInstance(PlatformWebService.class)
                .fieldOption(Session.getOrgNo(),Session.getUserId(), tblFields.toString())
                .convert(String.class)
                .convert(new Func1<String, FieldOptionBean>() {
                    @Override
                    public FieldOptionBean call(String s) {
                        return Parser.getFieldOption(s, tables, fields);
                    }
                });
    }

    @Deprecated
    public static Convertor<Organize> getOrgInfo(String oldTime,String sync){
        return ApiProxy.newProxyInstance(PlatformWebService.class)
                .organizationInfo(oldTime,sync)
                .convert(String.class)
                .convert(new Func1<String, Organize>() {
                    @Override
                    public Organize call(String s) {
                        return Parser.parseJsonToOrg(s);
                    }
                });
    }

    /**
     * 获取公司列表
     */
    public static Convertor<List<Company>> getCompanyInfo(boolean all,String userId,boolean isLimitOwnOrg){
        // ContactApi.company takes its flags as strings, so each boolean becomes "true" or
        // "false". A reply without orgList ends up as an empty list.
        return ApiProxy.newProxyInstance(ContactApi.class)
                .company(
                        all?"true":"false",
                        userId,
                        isLimitOwnOrg?"true":"false"
                )
                .convert(String.class)
                .convert(new Func1<String, List<Company>>() {
                    @Override
                    public List<Company> call(String s) {
                        return Parser.parseJsonToCom(s);
                    }
                });
    }

    /**
     * 字段翻译优化，tblFields 每项为 表名@字段名
     */
    public static Convertor<Map<String,List<? extends AbsWrapper.AbsData>>> getFieldOptionNew(final String pgm_id,final String[] tblFields){
        //按表名归组字段
        JSONObject jsonObject = new JSONObject();

        // Groups fields by table, so {"T1@a","T1@b","T2@c"} becomes {"T1":["a","b"],"T2":["c"]}.
        // An entry without "@" throws at split[1]; the catch stops grouping there, and the request
        // still goes out with what was gathered.
        try {
            for (String tblField : tblFields) {
                String[] split = tblField.split("@");
                String tab = split[0];
                String field = split[1];
                // optJSONArray returns null for a table not yet seen, which creates and stores
                // that table's array once; later fields for the same table append to it.
                JSONArray jsonArray = jsonObject.optJSONArray(tab);
                if (jsonArray==null){
                    jsonArray = new JSONArray();
                    jsonObject.put(tab,jsonArray);
                }
                jsonArray.put(field);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply comes back as a map keyed by table@field, built by Parser.parseFieldJson.
        return ApiProxy.newProxyInstance(PlatformApi.class)
                .fieldOptions(pgm_id,jsonObject.toString())
                .convert(String.class)
                .convert(new Func1<String, Map<String,List<? extends AbsWrapper.AbsData>>>() {
                    @Override
                    public Map<String, List<? extends AbsWrapper.AbsData>> call(String s) {
                        return Parser.parseFieldJson(s);
                    }
                });
    }

    /**
     * 展示-参照
     */
    public static Convertor<List<? extends AbsWrapper.AbsData>> getForeignNew(String pgmId, String wlParams, int page, int limit, String search) {
     // Passes a service path built from pgmId as the path argument and returns the reference items
     // carried in ForeignResp.
     return ApiProxy.newProxyInstance(PlatformApi.class)
             .foreign("framework/service/" + pgmId + "/1.0/foreign",
                     pgmId,
                     wlParams,
                     page,
                     limit,
                     search
             )
             .convert(ForeignResp.class)
             .convert(new Func1<ForeignResp, List<? extends AbsWrapper.AbsData>>() {
                 @Override
                 public List<? extends AbsWrapper.AbsData> call(ForeignResp foreignResp) {
                     List<DefaultAbsDataImpl> list = new ArrayList<>();

                     for (int i=0;i<10;i++){
                         list.add(new DefaultAbsDataImpl("逻辑设备"+i,"89061903022792638464"));
                     }

                     return foreignResp.getForeignItems();
                 }
             });
    }


    @Deprecated
    public static Convertor<String> getInit(String methodName, int pageNum, String queryKey, String pkValue) {
        // pageNum is sent as its decimal string, so 3 becomes "3".
        return ApiProxy.newProxyInstance(PlatformApi.class)
                .init("framework/service/" + methodName + "/1.0/init", "" + pageNum, queryKey, pkValue)
                .convert(String.class);
    }

    @Deprecated
    public static Convertor<String> getInitDetail(String methodName, String pkValue){
        // Same init call for a single record: the page number and query key are sent empty, and
        // only pkValue names the data.
        return ApiProxy.newProxyInstance(PlatformApi.class)
                .init("framework/service/" + methodName + "/1.0/init", "", "", pkValue)
                .convert(String.class);
    }
}
