/*
 * Stand-in for the app's server (see StandInServer): the organisation, its employees and the people
 * pickers' frequent contacts (ContactApi, TreeNodeApi). The companies and departments form trees;
 * the employees are the login users of Store (same ids) and staff without a login. Each change
 * stamps the employee, and the employee list answers only what changed since the time the app sends.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import okhttp3.mockwebserver.MockResponse;

final class ContactRoutes {
    /** A company (dept == false) or a department (orgNo = its company); parent "" at the top. */
    static final class Unit {
        final String no, name, orgNo, parent;
        final boolean dept;

        Unit(String no, String name, String orgNo, String parent, boolean dept) {
            this.no = no;
            this.name = name;
            this.orgNo = orgNo;
            this.parent = parent;
            this.dept = dept;
        }
    }

    /** The department tree of one company and the whole organisation tree (node numbers ORG-/DEPT-). */
    static final String DEPT_TREE = "B7CMT00190", ORG_TREE = "B7CMT00110", PEOPLE = "B7CML00140";

    private final Store store;
    final Map<String, Unit> orgs = new LinkedHashMap<>(), depts = new LinkedHashMap<>();
    final Map<String, JSONObject> employees = new LinkedHashMap<>();   // by userId
    final Map<String, Long> changed = new HashMap<>();                 // userId -> last change
    /** session user + "|" + business program -> (userId -> times chosen) */
    final Map<String, Map<String, Integer>> frequent = new HashMap<>();
    private long clock = 1700000000000L;

    ContactRoutes(Store store) {
        this.store = store;
        store.employees = employees; // the other services name people from these records
        unit(new Unit("1001", "示例科技有限公司", "1001", "", false));
        unit(new Unit("1002", "示例科技华东分公司", "1002", "1001", false));
        unit(new Unit("2001", "合作伙伴服务公司", "2001", "", false));
        unit(new Unit("D100", "总经办", "1001", "", true));
        unit(new Unit("D200", "信息部", "1001", "", true));
        unit(new Unit("D210", "开发组", "1001", "D200", true));
        unit(new Unit("D220", "运维组", "1001", "D200", true));
        unit(new Unit("D300", "财务部", "1001", "", true));
        unit(new Unit("D500", "销售部", "1002", "", true));
        unit(new Unit("D900", "客服部", "2001", "", true));
        for (Store.User u : store.users.values()) {
            String cst = "";
            for (Unit d : depts.values()) if (d.orgNo.equals(u.orgNo) && d.name.equals(u.cstName)) cst = d.no;
            employee(u.id, u.code, u.name, u.orgNo, cst, u.posName, u.phone, u.email);
        }
        employee("U0003", "WANGWU", "王五", "1001", "D210", "开发工程师", "13900000003", "wangwu@example.com");
        employee("U0004", "ZHAOLIU", "赵六", "1001", "D300", "会计", "13900000004", "zhaoliu@example.com");
        employee("U0005", "QIANQI", "钱七", "1001", "D220", "运维工程师", "", "");
        employee("U0006", "SUNBA", "孙八", "1002", "D500", "销售经理", "13900000006", "sunba@example.com");
        employee("U0007", "ZHOUJIU", "周九", "2001", "D900", "客服专员", "13900000007", "zhoujiu@example.com");
    }

    private void unit(Unit u) {
        (u.dept ? depts : orgs).put(u.no, u);
    }

    private void employee(String id, String code, String name, String orgNo, String cstNo, String pos, String phone, String email) {
        Unit d = depts.get(cstNo);
        employees.put(id, new JSONObject(true).fluentPut("userId", id).fluentPut("userCode", code).fluentPut("userName", name)
                .fluentPut("pinYin", spell(name)).fluentPut("sortLetters", spell(name).substring(0, 1))
                .fluentPut("orgNo", orgNo).fluentPut("orgName", orgs.get(orgNo).name).fluentPut("cstNo", cstNo)
                .fluentPut("cstName", d == null ? "" : d.name).fluentPut("posName", pos).fluentPut("phone", phone)
                .fluentPut("email", email).fluentPut("validState", "A").fluentPut("empNo", "E" + id.substring(1)));
        changed.put(id, ++clock);
    }

    /** The full pinyin in capitals, the letters the app sorts and searches by. */
    static String spell(String name) {
        StringBuilder sb = new StringBuilder();
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char ch : name.toCharArray()) {
            String[] p = null;
            try {
                p = PinyinHelper.toHanyuPinyinStringArray(ch, f);
            } catch (Exception e) {
                // not a hanzi
            }
            sb.append(p == null || p.length == 0 ? String.valueOf(ch) : p[0]);
        }
        return sb.toString().toUpperCase();
    }

    static void install(StandInServer s) {
        new ContactRoutes(s.store).routes(s);
    }

    void routes(StandInServer s) {
        s.route("framework/org/company/1.0/list", true, this::companies);
        s.route("framework/org/employee/1.2/list", true, c -> {
            long since = c.param("lastUpdateTime").matches("\\d+") ? Long.parseLong(c.param("lastUpdateTime")) : 0;
            long latest = since;
            JSONArray list = new JSONArray();
            List<JSONObject> byPinyin = new ArrayList<>(employees.values());
            byPinyin.sort((a, b) -> a.getString("pinYin").compareTo(b.getString("pinYin")));
            for (JSONObject e : byPinyin) {
                long t = changed.get(e.getString("userId"));
                if (t <= since) continue;
                list.add(e);
                latest = Math.max(latest, t);
            }
            String data = new JSONObject(true).fluentPut("lastUpdateTime", String.valueOf(latest)).fluentPut("employees", list).toJSONString();
            return StandInServer.ok(c, new JSONObject().fluentPut("encStr", Wire.zip(data)));
        });
        s.route("framework/org/employee/1.0/detail", true, c -> {
            JSONObject e = employees.get(c.param("userId"));
            return e == null || !"A".equals(e.getString("validState")) ? refuse(c, "该员工不存在或已离职")
                    : StandInServer.ok(c, new JSONObject(true).fluentPutAll(e).fluentPut("signDocId", ""));
        });
        s.route("framework/org/employee/1.0/update", true, c -> {
            String phone = c.param("phone").trim(), email = c.param("email").trim();
            JSONObject r = new JSONObject(true);
            if (!phone.isEmpty() && !phone.matches("1\\d{10}")) return StandInServer.ok(c, r.fluentPut("result", 0).fluentPut("msg", "手机号码格式不正确"));
            if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StandInServer.ok(c, r.fluentPut("result", 0).fluentPut("msg", "邮箱格式不正确"));
            Store.User u = c.session.user;
            u.phone = phone;
            u.email = email;
            employees.get(u.id).fluentPut("phone", phone).fluentPut("email", email);
            changed.put(u.id, ++clock);
            return StandInServer.ok(c, r.fluentPut("result", 1).fluentPut("msg", ""));
        });
        s.route("framework/biz/setting/personal/1.0/init", true, c -> {
            Store.User u = c.session.user;
            JSONObject e = employees.get(u.id);
            return StandInServer.ok(c, new JSONObject(true).fluentPut("defaultOrgNo", u.orgNo).fluentPut("defaultOrgLabel", u.orgName)
                    .fluentPut("baseSetting", new JSONObject().fluentPut("userId", u.id).fluentPut("orgNo", u.orgNo).fluentPut("langId", "zh_CN"))
                    .fluentPut("employeeDetail", new JSONObject(true).fluentPutAll(e).fluentPut("headSculpture", "")));
        });
        s.route("framework/ajax/cm_util_organization/1.0/getSubCstNos", true, c -> {
            JSONArray out = new JSONArray();
            for (Object no : c.param("upCstNo").isEmpty() ? new JSONArray() : JSON.parseArray(c.param("upCstNo"))) {
                Unit d = depts.get(String.valueOf(no));
                if (d != null && d.orgNo.equals(c.param("orgNo"))) below(d, out);
            }
            return StandInServer.ok(c, out);
        });
        for (String pgm : new String[]{DEPT_TREE, ORG_TREE}) {
            String base = "framework/service/" + pgm + "/1.0/";
            s.route(base + "initTree", true, c -> tree(c, children(pgm, c.param("orgNo"), ""), true));
            s.route(base + "getChildNodes", true, c -> tree(c, children(pgm, c.param("orgNo"), c.param("currentNodeNo")), false));
            s.route(base + "queryNodes", true, c -> {
                List<JSONObject> found = new ArrayList<>();
                for (Unit u : units(pgm, c.param("orgNo"))) if (u.name.contains(c.param("searchKey").trim())) found.add(node(pgm, u));
                return tree(c, found, false);
            });
            s.route(base + "getReturnItems", true, c -> {
                JSONArray items = new JSONArray();
                List<String> pks = c.param("checkedPks").isEmpty() ? new ArrayList<>() : JSON.parseArray(c.param("checkedPks"), String.class);
                for (Unit u : units(pgm, c.param("orgNo"))) if (pks.contains(nodeNo(pgm, u))) items.add(node(pgm, u));
                return StandInServer.ok(c, new JSONObject().fluentPut("foreignItems", items));
            });
        }
        s.route("framework/ajax/" + ORG_TREE + "/1.0/getNodeNos", true, c -> {
            JSONArray out = new JSONArray();
            for (Object pk : c.param("checkedPks").isEmpty() ? new JSONArray() : JSON.parseArray(c.param("checkedPks"))) {
                Unit u = depts.containsKey(String.valueOf(pk)) ? depts.get(String.valueOf(pk)) : orgs.get(String.valueOf(pk));
                if (u != null) out.add(nodeNo(ORG_TREE, u));
            }
            return StandInServer.ok(c, out);
        });

        s.route("framework/ajax/" + PEOPLE + "/1.0/getForeignUsers", true, this::foreignUsers);
        s.route("framework/service/" + PEOPLE + "/1.0/getFrequencyData", true, c -> {
            JSONArray items = new JSONArray();
            Map<String, Integer> counts = frequent.getOrDefault(c.session.user.id + "|" + c.param("businessPgmId"), new HashMap<>());
            List<String> ids = new ArrayList<>(counts.keySet());
            ids.sort((a, b) -> counts.get(b) - counts.get(a));
            for (String id : ids.subList(0, Math.min(5, ids.size()))) {
                JSONObject e = employees.get(id);
                items.add(new JSONObject(true).fluentPut("no", id).fluentPut("nodeNo", id).fluentPut("desc", e.getString("userName"))
                        .fluentPut("label", e.getString("userName")).fluentPut("isParent", false));
            }
            return StandInServer.ok(c, new JSONObject().fluentPut("foreignItems", items));
        });
        s.route("framework/service/" + PEOPLE + "/1.0/saveFrequencyData", true, c -> {
            Map<String, Integer> counts = frequent.computeIfAbsent(c.session.user.id + "|" + c.param("businessPgmId"), k -> new HashMap<>());
            for (String id : c.param("checkedPks").isEmpty() ? new ArrayList<String>() : JSON.parseArray(c.param("checkedPks"), String.class)) {
                if (employees.containsKey(id)) counts.merge(id, 1, Integer::sum);
            }
            return StandInServer.ok(c, "true");
        });
    }

    /** all=false: the companies the user works in; all=true: every company, or with isLimitOwnOrg those under the user's own. */
    private MockResponse companies(StandInServer.Call c) {
        String userId = c.param("userId").isEmpty() ? c.session.user.id : c.param("userId");
        boolean all = "true".equals(c.param("all"));
        String top = all ? c.session.user.orgNo : employees.containsKey(userId) ? employees.get(userId).getString("orgNo") : "";
        JSONArray list = new JSONArray();
        for (Unit o : orgs.values()) {
            if (all ? !"true".equals(c.param("isLimitOwnOrg")) || within(o, top) : o.no.equals(top)) {
                list.add(new JSONObject(true).fluentPut("no", o.no).fluentPut("name", o.name));
            }
        }
        return StandInServer.ok(c, new JSONObject().fluentPut("orgList", list));
    }

    /** "-1" or "": every company, the user's own checked; else that company. A search names the users found. */
    private MockResponse foreignUsers(StandInServer.Call c) {
        String orgNo = c.param("orgNo"), key = c.param("searchKey").trim();
        boolean every = orgNo.isEmpty() || "-1".equals(orgNo);
        if (!every && !orgs.containsKey(orgNo)) return refuse(c, "机构 " + orgNo + " 不存在");
        JSONArray list = new JSONArray(), users = new JSONArray();
        for (Unit o : orgs.values()) {
            if (!every && !o.no.equals(orgNo)) continue;
            list.add(new JSONObject(true).fluentPut("no", o.no).fluentPut("desc", o.name)
                    .fluentPut("checked", String.valueOf(o.no.equals(every ? c.session.user.orgNo : orgNo))));
            for (JSONObject e : employees.values()) {
                if (!key.isEmpty() && o.no.equals(e.getString("orgNo")) && "A".equals(e.getString("validState"))
                        && (e.getString("userName").contains(key) || e.getString("userCode").contains(key.toUpperCase()))) {
                    users.add(e.getString("userId"));
                }
            }
        }
        return StandInServer.ok(c, new JSONObject(true).fluentPut("isAll", String.valueOf(key.isEmpty())).fluentPut("orgs", list).fluentPut("users", users));
    }

    private boolean within(Unit o, String top) {
        for (Unit u = o; u != null; u = orgs.get(u.parent)) if (u.no.equals(top)) return true;
        return false;
    }

    private void below(Unit d, JSONArray out) {
        out.add(d.no);
        for (Unit c : depts.values()) if (c.parent.equals(d.no)) below(c, out);
    }

    /** The units a tree shows: the departments of orgNo, or every company and department. */
    private List<Unit> units(String pgm, String orgNo) {
        List<Unit> all = new ArrayList<>();
        if (ORG_TREE.equals(pgm)) all.addAll(orgs.values());
        for (Unit d : depts.values()) if (ORG_TREE.equals(pgm) || d.orgNo.equals(orgNo)) all.add(d);
        return all;
    }

    private List<JSONObject> children(String pgm, String orgNo, String parentNode) {
        List<JSONObject> out = new ArrayList<>();
        for (Unit u : units(pgm, orgNo)) if (parentNo(pgm, u).equals(parentNode)) out.add(node(pgm, u));
        return out;
    }

    private static String nodeNo(String pgm, Unit u) {
        return ORG_TREE.equals(pgm) ? (u.dept ? "DEPT-" : "ORG-") + u.no : u.no;
    }

    /** A department's parent in the organisation tree is its parent department, else its company. */
    private String parentNo(String pgm, Unit u) {
        if (!ORG_TREE.equals(pgm)) return u.parent;
        if (u.dept) return u.parent.isEmpty() ? "ORG-" + u.orgNo : "DEPT-" + u.parent;
        return u.parent.isEmpty() ? "" : "ORG-" + u.parent;
    }

    private JSONObject node(String pgm, Unit u) {
        JSONArray path = new JSONArray();
        int level = 1;
        for (Unit p = parent(pgm, u); p != null; p = parent(pgm, p), level++) path.add(0, p.name);
        if (!ORG_TREE.equals(pgm)) path.add(0, orgs.get(u.orgNo).name);
        boolean parent = false;
        for (Unit c : units(pgm, u.orgNo)) parent |= parentNo(pgm, c).equals(nodeNo(pgm, u));
        return new JSONObject(true).fluentPut("no", u.no).fluentPut("nodeNo", nodeNo(pgm, u)).fluentPut("id", nodeNo(pgm, u))
                .fluentPut("desc", u.name).fluentPut("label", u.name).fluentPut("level", String.valueOf(level))
                .fluentPut("pNodeNo", parentNo(pgm, u)).fluentPut("isParent", parent).fluentPut("subDesc", path);
    }

    private Unit parent(String pgm, Unit u) {
        String p = parentNo(pgm, u);
        return p.isEmpty() ? null : p.startsWith("ORG-") ? orgs.get(p.substring(4)) : depts.get(p.startsWith("DEPT-") ? p.substring(5) : p);
    }

    private MockResponse tree(StandInServer.Call c, List<JSONObject> nodes, boolean titled) {
        JSONObject r = new JSONObject(true).fluentPut("treeNodes", nodes);
        if (titled) r.put("pageInfo", new JSONObject().fluentPut("title", c.path.contains(ORG_TREE) ? "组织选择" : "部门选择"));
        return StandInServer.ok(c, r);
    }

    private static MockResponse refuse(StandInServer.Call c, String message) {
        return StandInServer.envelope(false, "400", message, "", c.path);
    }
}
