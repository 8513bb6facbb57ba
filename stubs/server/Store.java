/*
 * Stand-in for the app's server (see StandInServer): its data, held in plain collections and seeded
 * in code at start. Passwords are kept only as salted pbkdf2 hashes.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Store {
    static final int ITER = 1000;
    static final int MAX_FAILS = 5;

    static final class User {
        String id, code, name, orgNo, orgName, cstName, posName, phone, email, salt, hash;
        boolean newUser;
        int fails;
        /** The user's posts, one per company: orgNo, orgName, cstName, posName (the first is the home post). */
        final List<JSONObject> posts = new ArrayList<>();
    }

    static final class Session {
        final User user;
        final String id, key, secret;

        Session(User user, String id, String key, String secret) {
            this.user = user;
            this.id = id;
            this.key = key;
            this.secret = secret;
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();            // by user code (upper case)
    Map<String, JSONObject> employees = new LinkedHashMap<>();        // by user id: the organisation's staff (ContactRoutes keeps them)
    final Map<String, Session> sessions = new ConcurrentHashMap<>();  // by session id
    final JSONObject menu = new JSONObject();
    final Map<String, Integer> marks = new LinkedHashMap<>();         // menuId -> badge count
    final JSONObject banner = new JSONObject();
    final JSONObject watermark = new JSONObject();
    final JSONArray languages = new JSONArray();
    /** langId -> (Chinese source text -> [translation, update time]) */
    final Map<String, Map<String, Object[]>> translations = new LinkedHashMap<>();
    final List<JSONObject> untranslated = new ArrayList<>();
    final JSONObject secret = new JSONObject();
    final JSONArray versions = new JSONArray();
    final List<JSONObject> feedback = new ArrayList<>();
    final List<String> uploads = new ArrayList<>();
    final long serverListVersion = 3;
    final JSONObject logo = new JSONObject();
    /** The AES key of the SMS login calls (the login config hands it out, Base64, as sim); it also keys SMS sessions. */
    final String smsKey = Wire.nonce(16);
    /** Tokens the SMS code check issued, each good for one login. */
    final java.util.Set<String> smsTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();

    Store() throws Exception {
        addUser("U0001", StandInServer.USER, StandInServer.PASSWORD, "张三", "13800000000", false);
        addUser("U0002", "lisi", "Lisi#2024", "李四", "13900000000", true);
        users.get("ZHANGSAN").posts.add(new JSONObject(true).fluentPut("orgNo", "1002").fluentPut("orgName", "示例科技华东分公司")
                .fluentPut("cstName", "销售部").fluentPut("posName", "销售顾问"));

        menu.put("menuName", "工作台");
        JSONArray groups = new JSONArray();
        groups.add(group("流程审批", item("M101", "B7BPM00100", "待办审批", "bpm", "e6a1").fluentPut("myProgram", true),
                item("M102", "B7BPM00200", "我的申请", "bpm", "e6a2").fluentPut("myProgram", true)));
        groups.add(group("协同办公", item("M201", "B7CMG00043", "日程", "schedule", "e6a3").fluentPut("myProgram", true),
                item("M202", "B7CMS00302", "文档", "native", "e6a4").fluentPut("myProgram", true),
                item("M203", "B7NEW00100", "新闻公告", "native", "e6a5").fluentPut("myProgram", true)));
        groups.add(group("业务应用", item("M301", "B7DEV00100", "资产台账", "develop", "e6a6")
                        .fluentPut("url", "/mobile/develop/asset/list.html").fluentPut("nativeBarFlag", "true"),
                item("M302", "", "报表中心", "sec_menu", "e6a7").fluentPut("children", new JSONArray()
                        .fluentAdd(item("M311", "B7RPT00200", "销售报表", "report", "e6a8"))),
                item("M303", "B7NAT00300", "考勤打卡", "native", "e6a9")));
        marks.put("M311", 2);
        marks.put("M301", 5);
        menu.put("children", groups);
        marks.put("M101", 3);
        marks.put("M201", 1);

        banner.fluentPut("appNam", "移动办公").fluentPut("systemNam", "协同办公平台").fluentPut("compNam", "示例科技有限公司")
                .fluentPut("companyTitle", "公司介绍").fluentPut("logsetFlg", "01").fluentPut("logoId", "")
                .fluentPut("showBanner", "true").fluentPut("showNews", "true").fluentPut("showSchedule", "true")
                .fluentPut("showBpm", "true").fluentPut("showMoment", "true").fluentPut("showGsjs", "true")
                .fluentPut("showCockpit", "false").fluentPut("cockpitName", "驾驶舱").fluentPut("cockpitUrl", "")
                .fluentPut("showTelvonix", "false").fluentPut("showSvoice", "false").fluentPut("timeStamp", "1700000000000")
                .fluentPut("company", new JSONObject().fluentPut("compNam", "示例科技有限公司").fluentPut("site", "")
                        .fluentPut("address", "示例路 1 号").fluentPut("tel", "").fluentPut("compDsc", "一家做协同办公的公司。")
                        .fluentPut("bgImgUrl", "").fluentPut("logoUrl", ""));
        JSONArray banners = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            banners.add(new JSONObject().fluentPut("seqNo", String.valueOf(i)).fluentPut("photoId", "BANNER" + i)
                    .fluentPut("url", i == 2 ? "https://www.example.com/activity/2024" : "").fluentPut("timeStamp", "1700000000000"));
        }
        banner.put("banners", banners);

        logo.fluentPut("orgNam", "示例科技有限公司").fluentPut("appNam", "移动办公").fluentPut("orgLogo", "")
                .fluentPut("logsetFlg", "01").fluentPut("safeFlg", false).fluentPut("sim", java.util.Base64.getEncoder().encodeToString(smsKey.getBytes()))
                .fluentPut("timeStamp", 1700000000000L).fluentPut("showSmsLogin", true);

        JSONObject mark = new JSONObject().fluentPut("watermark_text", "${usrNam} ${usrCode}").fluentPut("watermark_color", "#000000")
                .fluentPut("watermark_angle", 20).fluentPut("watermark_alpha", 0.1f).fluentPut("watermark_fontsize", 14)
                .fluentPut("watermark_x", 20).fluentPut("watermark_y", 20).fluentPut("watermark_x_space", 100)
                .fluentPut("watermark_y_space", 50).fluentPut("watermark_width", 120).fluentPut("watermark_height", 60)
                .fluentPut("watermark_font", "");
        watermark.fluentPut("system", mark).fluentPut("print", mark);

        languages.add(new JSONObject().fluentPut("id", 1).fluentPut("langId", "zh_CN").fluentPut("langDsc", "简体中文"));
        languages.add(new JSONObject().fluentPut("id", 2).fluentPut("langId", "en_US").fluentPut("langDsc", "English"));
        String[][] en = {{"首页", "Home"}, {"工作", "Work"}, {"驾驶舱", "Cockpit"}, {"同事", "Colleagues"}, {"我的", "Mine"},
                {"确定", "OK"}, {"取消", "Cancel"}, {"登录", "Log in"}, {"待办审批", "To-do approvals"}, {"日程", "Schedule"}};
        Map<String, Object[]> dict = new LinkedHashMap<>();
        for (String[] t : en) dict.put(t[0], new Object[]{t[1], 1700000000000L});
        translations.put("en_US", dict);

        secret.fluentPut("secretDsc", "<h3>隐私政策</h3><p>本应用仅为提供办公服务收集必要的信息：账号、组织、设备标识。"
                + "信息只存于贵单位的服务器，不向第三方提供。</p>").fluentPut("timeStamp", 1700000000000L);

        versions.add(new JSONObject().fluentPut("versioncode", "7.0.0").fluentPut("description", "首个版本").fluentPut("time", "2024-01-01 09:00"));
    }

    private void addUser(String id, String code, String password, String name, String phone, boolean newUser) throws Exception {
        User u = new User();
        u.id = id;
        u.code = code.toUpperCase();
        u.name = name;
        u.orgNo = "1001";
        u.orgName = "示例科技有限公司";
        u.cstName = "信息部";
        u.posName = "工程师";
        u.phone = phone;
        u.email = code + "@example.com";
        u.salt = Wire.nonce(16);
        u.hash = Wire.pbkdf2(password, u.salt, id, ITER);
        u.newUser = newUser;
        u.posts.add(new JSONObject(true).fluentPut("orgNo", u.orgNo).fluentPut("orgName", u.orgName)
                .fluentPut("cstName", u.cstName).fluentPut("posName", u.posName));
        users.put(u.code, u);
    }

    User userById(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
    }

    private static JSONObject group(String name, JSONObject... items) {
        JSONArray children = new JSONArray();
        for (JSONObject i : items) children.add(i);
        return new JSONObject().fluentPut("menuName", name).fluentPut("children", children);
    }

    private static JSONObject item(String menuId, String pgmId, String name, String type, String icon) {
        return new JSONObject().fluentPut("menuId", menuId).fluentPut("id", menuId).fluentPut("pgmId", pgmId)
                .fluentPut("menuName", name).fluentPut("type", type).fluentPut("url", "").fluentPut("icon", icon)
                .fluentPut("backColor", "#3d7eff"); // a leaf carries no children: the app opens any item with a list as a menu
    }
}
