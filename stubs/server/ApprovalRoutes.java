/*
 * Stand-in for the app's server (see StandInServer): the workflow (BPM) service the approval module
 * calls through ApprovalApi. It keeps workflow models (nodes and their handlers), documents in flow
 * (instances with fields, child tables and history), to-do tasks per user and each user's common
 * phrases; lists, cards and counts are read from them, and submitting a command moves the instance:
 * agree to the next node (or the end), send back to an earlier node, transfer, stop, withdraw, start again.
 * Every to-do a command gives a user reaches that user as a business notice (IMRoutes). One document
 * carries attachments held by the attachment service (DocumentRoutes); its detail lists them.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

public final class ApprovalRoutes {
    private static final Map<StandInServer, ApprovalRoutes> INSTALLED = new java.util.WeakHashMap<>();
    /** userId -> [name, position] of the people workflows route to. */
    static final Map<String, String[]> PEOPLE = new LinkedHashMap<>();
    static final Map<String, Model> MODELS = new LinkedHashMap<>();

    static final class Model {
        final String no, name, pgmId, progNam, tblNam, childTbl, childSht;
        final String[][] nodes; // {objectNo, objectSht, handler ids (csv; "" = the starter)}

        Model(String no, String name, String pgmId, String progNam, String tblNam, String childTbl, String childSht, String[]... nodes) {
            this.no = no; this.name = name; this.pgmId = pgmId; this.progNam = progNam; this.tblNam = tblNam;
            this.childTbl = childTbl; this.childSht = childSht; this.nodes = nodes;
        }

        int index(String objectNo) {
            for (int i = 0; i < nodes.length; i++) if (nodes[i][0].equals(objectNo)) return i;
            return -1;
        }
    }

    static final class Inst {
        Model model;
        String pk, instNo, taskSht, starter, startDtm, state = "running"; // running | back | done | stopped
        int cur = 1, backFrom = -1;
        boolean critical, reuse;
        final List<String[]> fields = new ArrayList<>();
        final List<List<String[]>> rows = new ArrayList<>();
        final List<JSONObject> history = new ArrayList<>();
        final List<String> notified = new ArrayList<>();
    }

    static final class Todo {
        String no, userId, arrived, operDtm = "", oprName = "";
        Inst inst;
        int node;
        boolean done;
    }

    final List<Inst> insts = new ArrayList<>();
    final List<Todo> todos = new ArrayList<>();
    /** userId -> phrases {custNo, wordContext, mdlTypNo} */
    final Map<String, List<JSONObject>> often = new LinkedHashMap<>();
    private final Store store;
    private int seq = 100;
    /** The attachment service (the documents' files) and the IM service (business notices) of the same server. */
    private DocumentRoutes files;
    private IMRoutes im;

    static {
        PEOPLE.put("U0001", new String[]{"张三", "工程师"});
        PEOPLE.put("U0002", new String[]{"李四", "工程师"});
        PEOPLE.put("U0003", new String[]{"王五", "部门经理"});
        PEOPLE.put("U0004", new String[]{"赵六", "总经理"});
        model(new Model("MDL001", "请假审批流程", "B7HRM00101", "请假申请", "HRLEAVEMST", "HRLEAVEDTL", "请假明细",
                new String[]{"N0", "发起", ""}, new String[]{"N1", "部门审批", "U0001"}, new String[]{"N2", "总经理审批", "U0004"}));
        model(new Model("MDL002", "费用报销流程", "B7FIN00201", "费用报销", "FNEXPENSEMST", "FNEXPENSEDTL", "报销明细",
                new String[]{"N0", "发起", ""}, new String[]{"N1", "部门审批", "U0001"}, new String[]{"N2", "财务审核", "U0004"}));
        model(new Model("MDL003", "采购申请流程", "B7PUR00301", "采购申请", "PURREQMST", "PURREQDTL", "采购明细",
                new String[]{"N0", "发起", ""}, new String[]{"N1", "部门审批", "U0003"}, new String[]{"N2", "总经理审批", "U0004"}));
    }

    private static void model(Model m) {
        MODELS.put(m.no, m);
    }

    ApprovalRoutes(Store store) {
        this.store = store;
        // zhangsan (U0001) approves leave and expenses at N1; his own requests go to others
        seed("MDL001", "LV2024001", "U0002", "李四的请假申请（年假3天）", "2024-05-06 09:10:00", 1, "2024-05-06 09:10:00", "年假", "3", "回老家探亲");
        seed("MDL001", "LV2024002", "U0003", "王五的请假申请（事假1天）", "2024-05-07 08:30:00", 1, "2024-05-07 08:30:00", "事假", "1", "办理证件");
        seed("MDL002", "EX2024001", "U0003", "王五的费用报销（1280元）", "2024-05-07 10:00:00", 1, "2024-05-07 10:00:00", "差旅费", "1280", "上海出差");
        seed("MDL001", "LV2024003", "U0004", "赵六的请假申请（病假2天）", "2024-05-08 14:00:00", 1, "2024-05-08 14:00:00", "病假", "2", "感冒发烧");
        seed("MDL002", "EX2024002", "U0002", "李四的费用报销（356元）", "2024-05-09 11:20:00", 1, "2024-05-09 11:20:00", "办公用品", "356", "打印耗材");
        seed("MDL003", "PR2024001", "U0001", "张三的采购申请（笔记本电脑）", "2024-05-05 16:00:00", 1, "2024-05-05 16:00:00", "笔记本电脑", "1", "开发用机");
        Inst done = seed("MDL001", "LV2024000", "U0002", "李四的请假申请（调休1天）", "2024-04-20 09:00:00", 1, "2024-04-20 09:00:00", "调休", "1", "");
        act(done, todos.get(todos.size() - 1), "同意", "01", "同意", "2024-04-20 15:00:00");
        done.cur = 2;
        todo(done, 2, "U0004", "2024-04-20 15:00:00");
        Inst back = seed("MDL002", "EX2024000", "U0001", "张三的费用报销（560元）", "2024-05-02 09:00:00", 1, "2024-05-02 09:00:00", "交通费", "560", "客户拜访");
        Todo t = todos.get(todos.size() - 1);
        t.userId = "U0003";
        act(back, t, "退回", "04", "票据不全，请补充", "2024-05-03 10:00:00");
        toStart(back, 1, "2024-05-03 10:00:00");
        often.put("U0001", new ArrayList<>());
        for (String w : new String[]{"同意", "请补充材料", "情况属实，同意"}) addOften("U0001", w, "");
        marks();
    }

    private Inst seed(String mdl, String pk, String starter, String sht, String start, int node, String arrived, String... values) {
        Inst i = new Inst();
        i.model = MODELS.get(mdl);
        i.pk = pk;
        i.instNo = "IN" + pk;
        i.taskSht = sht;
        i.starter = starter;
        i.startDtm = start;
        String[] labels = mdl.equals("MDL001") ? new String[]{"请假类型", "请假天数", "事由"}
                : mdl.equals("MDL002") ? new String[]{"费用类型", "金额（元）", "说明"} : new String[]{"物品", "数量", "用途"};
        for (int k = 0; k < labels.length; k++) i.fields.add(new String[]{labels[k], values[k]});
        for (int r = 1; r <= 2; r++) {
            List<String[]> row = new ArrayList<>();
            row.add(new String[]{"序号", String.valueOf(r)});
            row.add(new String[]{labels[0], values[0]});
            row.add(new String[]{"日期", start.substring(0, 10)});
            i.rows.add(row);
        }
        i.history.add(hist(i, 0, starter, "提交", "10", "", start));
        insts.add(i);
        i.cur = node;
        for (String h : i.model.nodes[node][2].split(",")) todo(i, node, h.isEmpty() ? starter : h, arrived);
        return i;
    }

    static void install(StandInServer s) {
        ApprovalRoutes a = new ApprovalRoutes(s.store);
        INSTALLED.put(s, a);
        a.files = DocumentRoutes.of(s);
        a.im = IMRoutes.of(s);
        // 王五's expense claim carries its receipts: files the attachment service holds for the record
        a.files.attach("FNEXPENSEMST", "EX2024001", "ATTACH", "差旅发票.pdf", "%PDF-1.4 差旅发票 1280元".getBytes(java.nio.charset.StandardCharsets.UTF_8), "U0003");
        a.files.attach("FNEXPENSEMST", "EX2024001", "ATTACH", "行程单.txt", "5月6日 上海 客户拜访；5月7日 返程".getBytes(java.nio.charset.StandardCharsets.UTF_8), "U0003");
        // a document in flow opens as "bpm" (the approval detail); any other route is the program router's
        String route = "framework/ajax/dk_st_program/1.0/route";
        StandInServer.Handler programs = s.routes.get(route);
        s.route(route, true, c -> a.inst(c.param("pkValue")) != null ? StandInServer.ok(c, new JSONObject().fluentPut("operate", "bpm").fluentPut("url", ""))
                : programs != null ? programs.handle(c) : StandInServer.envelope(false, "500", "程序不存在", "", c.path));
        s.route("framework/bpm/task/waittask/1.0/count", true, c -> StandInServer.ok(c, new JSONObject().fluentPut("total", String.valueOf(a.open(c).size()))));
        for (String[] kind : new String[][]{{"0", "waittask", "Todo"}, {"1", "start", "Start"}, {"2", "done", "Done"}}) {
            s.route("framework/bpm/task/" + kind[1] + "/1.0/list", true, c -> StandInServer.ok(c, a.page(c, kind[0], false)));
            s.route("framework/ajax/dk_st_extend/1.0/get" + kind[2] + "Cards", true, c -> StandInServer.ok(c, a.page(c, kind[0], true)));
            s.route("framework/bpm/task/" + kind[1] + "/1.0/proglist", true, c -> {
                JSONArray progs = new JSONArray();
                List<String> seen = new ArrayList<>();
                for (Object[] e : a.entries(c.session.user.id, kind[0])) {
                    Model m = ((Inst) e[0]).model;
                    if (!seen.contains(m.pgmId)) {
                        seen.add(m.pgmId);
                        progs.add(new JSONObject().fluentPut("progNam", m.progNam).fluentPut("pgmId", m.pgmId));
                    }
                }
                return StandInServer.ok(c, new JSONObject().fluentPut("progList", progs));
            });
        }
        s.route("framework/ajax/dk_st_extend/1.0/getBusinessApprovalDetailMore", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            if (i == null) return StandInServer.envelope(false, "500", "单据不存在", "", c.path);
            Todo t = a.todo(c.param("todoNo"));
            if (t == null) for (Todo o : a.open(c)) if (o.inst == i) t = o;
            return StandInServer.ok(c, a.busi(i).fluentPut("taskDetail", a.task(i, t)));
        });
        s.route("framework/ajax/dk_st_extend/1.0/getApprovalChildRecords", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            return StandInServer.ok(c, i == null ? new JSONObject() : a.child(i, true));
        });
        s.route("framework/ajax/dk_st_extend/1.0/getRegInfo", true, c -> StandInServer.ok(c, new JSONArray()));
        // sharing a document: its card (a NoticeMsgItem, opening the document through the router), which the share sheet sends to a chat
        s.route("framework/msg/im/message/1.0/share", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            if (i == null) return StandInServer.envelope(false, "500", "单据不存在", "", c.path);
            JSONObject card = a.card(i, name(i.starter) + "发起", c.session.user.id);
            return StandInServer.ok(c, new JSONObject().fluentPut("result", "success").fluentPut("data", "card[" + card.toJSONString() + "]"));
        });
        s.route("framework/bpm/oper/operation/1.0/list", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            Todo t = a.todo(c.param("todoNo"));
            return StandInServer.ok(c, new JSONObject().fluentPut("result", "success")
                    .fluentPut("commands", i == null ? new JSONArray() : a.commands(i, t, c.session.user.id)));
        });
        s.route("framework/bpm/history/1.0/list", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            if (i == null) return StandInServer.envelope(false, "500", "单据不存在", "", c.path);
            JSONArray handlers = new JSONArray();
            for (Todo t : a.todos) {
                if (t.inst == i && !t.done) handlers.add(new JSONObject().fluentPut("objectNo", i.model.nodes[t.node][0])
                        .fluentPut("objectSht", i.model.nodes[t.node][1]).fluentPut("handler", new JSONArray().fluentAdd(
                                new JSONObject().fluentPut("userId", t.userId).fluentPut("userName", name(t.userId)))));
            }
            JSONArray notified = new JSONArray();
            for (String u : i.notified) notified.add(name(u));
            return StandInServer.ok(c, new JSONObject().fluentPut("history", i.history).fluentPut("modelInfo", new JSONObject()
                    .fluentPut("modelno", i.model.no).fluentPut("modelsht", i.model.name).fluentPut("stacd", i.state)
                    .fluentPut("fsUsrNam", name(i.starter)).fluentPut("currHandler", handlers).fluentPut("avisUsrName", notified)
                    .fluentPut("collUsr", new JSONArray())));
        });
        // starting a flow: which model, may this user start it, is there an old flow to reuse
        s.route("framework/bpm/verification/startflowflg/1.0/check", true, c -> {
            JSONArray list = new JSONArray();
            for (Model m : MODELS.values()) {
                if (m.pgmId.equals(c.param("appId"))) list.add(new JSONObject().fluentPut("mdlTypNo", m.no).fluentPut("mdlTypSht", m.name)
                        .fluentPut("PROGID", m.pgmId).fluentPut("WFAPP_ID", m.pgmId));
            }
            return StandInServer.ok(c, new JSONObject().fluentPut("startType", list.isEmpty() ? "NOAPPID" : list.size() == 1 ? "ONECOUNT" : "MORECOUNT")
                    .fluentPut("modelList", list));
        });
        s.route("framework/bpm/verification/userflowflg/1.0/check", true, c -> {
            String no = JSON.parseObject(c.param("dataParam").isEmpty() ? "{}" : c.param("dataParam")).getString("mdlTypNo");
            return StandInServer.ok(c, MODELS.containsKey(no) ? "true" : "false");
        });
        s.route("framework/bpm/instance/reuse/1.0/info", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            return StandInServer.ok(c, new JSONObject().fluentPut("result", String.valueOf(i != null && i.reuse)));
        });
        s.route("framework/bpm/instance/coll/1.0/check", true, c -> StandInServer.ok(c, "false"));
        s.route("framework/bpm/instance/beforestart/1.0/exec", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            boolean ok = i != null && MODELS.containsKey(c.param("mdlTypNo"));
            return StandInServer.ok(c, new JSONObject().fluentPut("success", ok).fluentPut("strRtnVal", ok ? "" : "流程模板不存在"));
        });
        StandInServer.Handler pass = c -> StandInServer.ok(c, new JSONObject().fluentPut("success", "true").fluentPut("message", ""));
        s.route("framework/bpm/instance/beforesubmit/1.0/exec", true, pass);
        s.route("framework/bpm/instance/beforesubmitextjava/1.0/exec", true, pass);
        s.route("framework/bpm/instance/modelprops/1.0/get", true, c -> StandInServer.ok(c, new JSONObject().fluentPut("muchCompanyFlg", "0")));
        s.route("framework/bpm/verification/userauth/1.0/check", true, c -> {
            JSONArray no = new JSONArray(), yes = new JSONArray();
            for (Object u : JSON.parseArray(c.param("userList").isEmpty() ? "[]" : c.param("userList"))) {
                String id = ((JSONObject) u).getString("userId");
                (PEOPLE.containsKey(id) ? yes : no).add(id);
            }
            return StandInServer.ok(c, new JSONObject().fluentPut("noPvgList", no).fluentPut("pvgList", yes));
        });
        // the nodes a command leads to
        s.route("framework/bpm/oper/nextnodes/1.0/get", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            JSONArray nodes = new JSONArray();
            String op = c.param("operTyp");
            int next = i == null ? -1 : "10".equals(op) ? 1 : op.matches("0[0-3]") ? i.cur + 1 : -1;
            if (next > 0 && next < i.model.nodes.length) nodes.add(a.node(i, next));
            return StandInServer.ok(c, new JSONObject().fluentPut("comm", "").fluentPut("isHurry", false).fluentPut("nextNodes", nodes));
        });
        s.route("framework/bpm/oper/sourcenodes/1.0/get", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            JSONArray nodes = new JSONArray();
            if (i != null && i.backFrom > 0) nodes.add(a.node(i, i.backFrom));
            return StandInServer.ok(c, new JSONObject().fluentPut("comm", "").fluentPut("isHurry", false).fluentPut("nextNodes", nodes));
        });
        s.route("framework/bpm/instance/1.0/backlist", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            JSONArray back = new JSONArray();
            for (int n = 0; i != null && n < i.cur; n++) {
                String who = n == 0 ? i.starter : a.handledBy(i, n);
                if (who != null) back.add(a.node(i, n).fluentPut("userlist", new JSONArray().fluentAdd(a.user(who))).fluentPut("delStatus", "0"));
            }
            return StandInServer.ok(c, new JSONObject().fluentPut("backList", back));
        });
        s.route("framework/bpm/instance/replevy/1.0/list", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            JSONArray back = new JSONArray();
            if (i != null && "running".equals(i.state) && c.session.user.id.equals(i.starter))
                back.add(new JSONObject().fluentPut("objNo", i.model.nodes[0][0]).fluentPut("objSht", i.model.nodes[0][1]).fluentPut("delStatus", "1"));
            return StandInServer.ok(c, new JSONObject().fluentPut("backList", back));
        });
        // people to notify
        s.route("framework/bpm/aviso/1.0/avisouser", true, c -> {
            JSONArray users = new JSONArray();
            for (String id : PEOPLE.keySet()) if (!id.equals(c.session.user.id)) users.add(a.user(id));
            return StandInServer.ok(c, new JSONObject().fluentPut("avisoUsers", users));
        });
        s.route("framework/bpm/aviso/1.0/autoavisouser", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            JSONArray users = new JSONArray();
            if (i != null && !i.starter.equals(c.session.user.id)) users.add(a.user(i.starter));
            return StandInServer.ok(c, new JSONObject().fluentPut("avisoUsers", users));
        });
        s.route("framework/bpm/aviso/avisoinfo/1.0/default", true, c -> {
            Inst i = a.inst(c.param("pkValue"));
            return StandInServer.ok(c, i == null ? "" : "请阅知：" + i.taskSht);
        });
        // commands
        for (String p : new String[]{"framework/bpm/instance/1.0/start", "framework/bpm/instance/process/1.0/restart",
                "framework/bpm/instance/1.0/restart", "framework/bpm/instance/1.0/replevy", "framework/bpm/instance/1.0/stop",
                "framework/bpm/aviso/1.0/notify", "framework/bpm/aviso/1.0/read", "framework/bpm/instance/1.0/submit"}) {
            s.route(p, true, c -> {
                String err = a.run(c);
                return StandInServer.ok(c, new JSONObject().fluentPut("strRtnVal", err == null ? "true" : err).fluentPut("mainTableSta", ""));
            });
        }
        s.route("framework/bpm/common/usedword/1.0/often", true, c -> {
            JSONObject p = JSON.parseObject(c.param("dataParam").isEmpty() ? "{}" : c.param("dataParam"));
            List<JSONObject> mine = a.often.computeIfAbsent(c.session.user.id, k -> new ArrayList<>());
            String type = String.valueOf(p.getString("doperateType")), no = String.valueOf(p.getString("custNo"));
            if ("GETLIST".equals(type)) return StandInServer.ok(c, JSON.toJSONString(mine));
            JSONObject found = null;
            for (JSONObject o : mine) if (no.equals(o.getString("custNo"))) found = o;
            String text = p.getString("wordContext") == null ? "" : p.getString("wordContext").trim();
            if ("ADD".equals(type) && !text.isEmpty()) {
                a.addOften(c.session.user.id, text, p.getString("mdlTypNo"));
            } else if ("UPDATE".equals(type) && found != null && !text.isEmpty()) {
                found.put("wordContext", text);
            } else if ("DELETE".equals(type) && found != null) {
                mine.remove(found);
            } else {
                return StandInServer.envelope(false, "500", text.isEmpty() ? "常用语不能为空" : "常用语不存在", "", c.path);
            }
            return StandInServer.ok(c, "success");
        });
    }

    /** For tests: the titles of a user's open to-dos, a user's common phrases, and where a document stands (state and node). */
    public static List<String> openTodos(StandInServer s, String userId) {
        List<String> out = new ArrayList<>();
        for (Todo t : INSTALLED.get(s).todos) if (!t.done && t.userId.equals(userId)) out.add(t.inst.taskSht + "@" + t.inst.model.nodes[t.node][1]);
        return out;
    }

    public static List<String> phrases(StandInServer s, String userId) {
        List<String> out = new ArrayList<>();
        for (JSONObject o : INSTALLED.get(s).often.getOrDefault(userId, new ArrayList<>())) out.add(o.getString("wordContext"));
        return out;
    }

    public static String where(StandInServer s, String pk) {
        Inst i = INSTALLED.get(s).inst(pk);
        return i.state + "@" + (i.cur < i.model.nodes.length ? i.model.nodes[i.cur][1] : "") + " " + i.history.size();
    }

    // ---- the work a command does

    /** A command (see submit); every to-do it gives a user reaches that user as a business notice. */
    private String run(StandInServer.Call c) {
        int before = todos.size();
        String err = submit(c);
        for (Todo t : err == null ? todos.subList(before, todos.size()) : new ArrayList<Todo>()) {
            String from = c.session.user.id;
            im.notice(from, name(from), t.userId, card(t.inst, t.inst.model.nodes[t.node][1], from)
                    .fluentPut("isRead", "0").fluentPut("acceptUsrId", t.userId));
        }
        return err;
    }

    /** The card of a document (a NoticeMsgItem) that user from sends, opening the document through the router. */
    private JSONObject card(Inst i, String what, String from) {
        return new JSONObject(true).fluentPut("title", i.taskSht).fluentPut("describe", i.model.progNam + "：" + what)
                .fluentPut("time", i.startDtm).fluentPut("sendUser", from).fluentPut("sendUserNam", name(from))
                .fluentPut("msgTyp", "bpm").fluentPut("pkValue", i.pk).fluentPut("pgmId", i.model.pgmId).fluentPut("programID", i.model.pgmId)
                .fluentPut("tableName", i.model.tblNam);
    }

    /** For tests: user userId (another person than the app's) handles his open to-do of document pk with a command (01 agree, 07 transfer) for toUserId, as the submit call does. */
    public static String act(StandInServer s, String userId, String pk, String operTyp, String toUserId) {
        synchronized (s) {
            ApprovalRoutes a = INSTALLED.get(s);
            Todo t = null;
            for (Todo o : a.todos) if (!o.done && o.userId.equals(userId) && o.inst.pk.equals(pk)) t = o;
            StandInServer.Call c = new StandInServer.Call(null, "framework/bpm/instance/1.0/submit");
            Store.User u = new Store.User(); // staff without a login act too
            u.id = userId;
            c.session = new Store.Session(u, "", "", "");
            String node = t.inst.model.nodes["07".equals(operTyp) ? t.node : t.node + 1][0];
            c.params.put("todoNo", t.no);
            c.params.put("pkValue", pk);
            c.params.put("operTyp", operTyp);
            c.params.put("commitNodes", new JSONArray().fluentAdd(new JSONObject().fluentPut("objectNo", node).fluentPut("userList",
                    new JSONArray().fluentAdd(new JSONObject().fluentPut("userId", toUserId)))).toJSONString());
            return a.run(c);
        }
    }

    /** null when done, else the server's message. */
    private String submit(StandInServer.Call c) {
        String me = c.session.user.id, op = c.param("operTyp");
        Inst i = inst(c.param("pkValue"));
        if (i == null) return "单据不存在";
        Todo t = todo(c.param("todoNo"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), comment = c.param("comment");
        if (c.path.endsWith("instance/1.0/restart")) { // give up the old flow: the document starts a new one
            i.history.clear();
            i.backFrom = -1;
            i.reuse = false;
            return null;
        }
        if (c.path.endsWith("1.0/replevy")) {
            if (!me.equals(i.starter) || !"running".equals(i.state)) return "只有发起人可以追收流转中的单据";
            for (Todo o : new ArrayList<>(todos)) if (o.inst == i && !o.done) todos.remove(o);
            i.history.add(hist(i, 0, me, "追收", op, comment, now));
            toStart(i, -1, now);
            marks();
            return null;
        }
        if (t == null || t.done || t.inst != i) return "该待办已处理";
        if (!t.userId.equals(me)) return "您不是当前处理人";
        i.critical = "1".equals(c.param("rapId"));
        JSONArray nodes = JSON.parseArray(c.param("commitNodes").isEmpty() ? "[]" : c.param("commitNodes"));
        for (Object u : JSON.parseArray(c.param("avisoUser").isEmpty() ? "[]" : c.param("avisoUser"))) {
            if (!i.notified.contains(String.valueOf(u))) i.notified.add(String.valueOf(u));
        }
        if (c.path.endsWith("instance/1.0/start") || c.path.endsWith("process/1.0/restart")) {
            int to = c.path.endsWith("process/1.0/restart") ? i.backFrom : 1;
            if (to < 1) return "没有可重启到的节点";
            List<String> users = users(nodes, i.model.nodes[to][0]);
            if (users.isEmpty()) return "请选择后续处理人";
            act(i, t, "提交", op, comment, now);
            move(i, to, users, now);
        } else if (c.path.endsWith("1.0/stop")) {
            act(i, t, "终止", op, comment, now);
            for (Todo o : todos) if (o.inst == i) o.done = true;
            i.state = "stopped";
        } else if ("04".equals(op)) {
            int to = i.model.index(c.param("goback"));
            if (to < 0 || to >= t.node) return "请选择退回节点";
            if (comment.trim().isEmpty()) return "退回时必须填写意见";
            List<String> users = users(nodes, i.model.nodes[to][0]);
            act(i, t, "退回", op, comment, now);
            if (to == 0) toStart(i, t.node, now);
            else move(i, to, users.isEmpty() ? java.util.Collections.singletonList(handledBy(i, to)) : users, now);
        } else if ("07".equals(op)) {
            List<String> users = users(nodes, i.model.nodes[t.node][0]);
            if (users.size() != 1) return "请选择一位转办人";
            if (users.get(0).equals(me)) return "不能转办给自己";
            act(i, t, "转办", op, comment, now);
            todo(i, t.node, users.get(0), now);
        } else if (op.matches("0[0-3]")) {
            int next = t.node + 1;
            boolean end = next >= i.model.nodes.length;
            List<String> users = end ? new ArrayList<>() : users(nodes, i.model.nodes[next][0]);
            if (!end && users.isEmpty()) return "请选择后续处理人";
            act(i, t, "同意", op, comment, now);
            for (Todo o : todos) if (o.inst == i && o.node == t.node) o.done = true; // one handler of a node is enough
            if (end) {
                i.state = "done";
                i.cur = next;
            } else {
                move(i, next, users, now);
            }
        } else {
            return "不支持的操作：" + op;
        }
        marks();
        return null;
    }

    private void act(Inst i, Todo t, String oprName, String op, String comment, String now) {
        t.done = true;
        t.operDtm = now;
        t.oprName = oprName;
        i.history.add(hist(i, t.node, t.userId, oprName, op, comment, now));
    }

    private void move(Inst i, int to, List<String> users, String now) {
        i.cur = to;
        i.state = "running";
        for (String u : users) todo(i, to, u, now);
    }

    /** Back at the start node: the starter may submit again (reusing the flow) or stop. */
    private void toStart(Inst i, int from, String now) {
        i.cur = 0;
        i.state = "back";
        i.reuse = true;
        i.backFrom = from;
        todo(i, 0, i.starter, now);
    }

    private Todo todo(Inst i, int node, String user, String arrived) {
        Todo t = new Todo();
        t.no = "TD" + (++seq);
        t.inst = i;
        t.node = node;
        t.userId = user;
        t.arrived = arrived;
        todos.add(t);
        return t;
    }

    private void addOften(String user, String text, String mdlTypNo) {
        often.computeIfAbsent(user, k -> new ArrayList<>()).add(new JSONObject().fluentPut("custNo", "C" + (++seq))
                .fluentPut("wordContext", text).fluentPut("mdlTypNo", mdlTypNo == null ? "" : mdlTypNo));
    }

    /** The work tab's "to-do approvals" mark follows the seed user's to-do count. */
    private void marks() {
        int n = 0;
        for (Todo t : todos) if (!t.done && t.userId.equals("U0001")) n++;
        store.marks.put("M101", n);
    }

    private static List<String> users(JSONArray nodes, String objectNo) {
        List<String> out = new ArrayList<>();
        for (Object o : nodes) {
            JSONObject n = (JSONObject) o;
            if (!objectNo.equals(n.getString("objectNo")) || n.getJSONArray("userList") == null) continue;
            for (Object u : n.getJSONArray("userList")) out.add(((JSONObject) u).getString("userId"));
        }
        return out;
    }

    // ---- reading

    private List<Todo> open(StandInServer.Call c) {
        List<Todo> out = new ArrayList<>();
        for (Todo t : todos) if (!t.done && t.userId.equals(c.session.user.id)) out.add(t);
        return out;
    }

    /** [inst, todo or null, the date the filter and the order use], newest first. */
    private List<Object[]> entries(String user, String kind) {
        List<Object[]> out = new ArrayList<>();
        if ("1".equals(kind)) {
            for (Inst i : insts) if (i.starter.equals(user)) out.add(new Object[]{i, null, i.startDtm});
        } else {
            for (int k = todos.size() - 1; k >= 0; k--) {
                Todo t = todos.get(k);
                if (!t.userId.equals(user) || t.done != "2".equals(kind) || t.done && t.oprName.isEmpty()) continue;
                boolean again = false;
                for (Object[] e : out) again |= e[0] == t.inst;
                if (!again || "0".equals(kind)) out.add(new Object[]{t.inst, t, "0".equals(kind) ? t.arrived : t.operDtm});
            }
        }
        out.sort((x, y) -> ((String) y[2]).compareTo((String) x[2]));
        return out;
    }

    /** One page of a list (rows are TaskDetail) or of the card stack, after the filters. */
    private JSONObject page(StandInServer.Call c, String kind, boolean cards) {
        String pgm = c.param("pgmId"), from = c.param("startDate"), to = c.param("endDate"), key = c.param("taskSht").trim();
        List<Object[]> all = new ArrayList<>();
        for (Object[] e : entries(c.session.user.id, kind)) {
            Inst i = (Inst) e[0];
            String day = ((String) e[2]).length() >= 10 ? ((String) e[2]).substring(0, 10) : "";
            if (!pgm.isEmpty() && !("," + pgm + ",").contains("," + i.model.pgmId + ",")) continue;
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            if (!key.isEmpty() && !(i.taskSht + i.model.progNam + name(i.starter)).contains(key)) continue;
            all.add(e);
        }
        int index = Math.max(1, num(c.param("pageIndex"), 1)), size = Math.max(1, num(c.param("pageSize"), 20));
        JSONArray tasks = new JSONArray();
        for (int k = (index - 1) * size; k < Math.min(all.size(), index * size); k++) {
            Inst i = (Inst) all.get(k)[0];
            Todo t = (Todo) all.get(k)[1];
            JSONObject td = task(i, t);
            if (!cards) {
                tasks.add(td);
                continue;
            }
            JSONArray hist = new JSONArray();
            hist.addAll(i.history);
            tasks.add(new JSONObject().fluentPut("card1", true).fluentPut("cmdIndex", 0).fluentPut("store", false).fluentPut("taskDetail", td)
                    .fluentPut("history", hist).fluentPut("commands", commands(i, t, c.session.user.id))
                    .fluentPut("avisoUser", new JSONArray()).fluentPut("busiDetail", busi(i)));
        }
        return new JSONObject().fluentPut("total", cards ? (Object) String.valueOf(all.size()) : all.size()).fluentPut("tasks", tasks);
    }

    private JSONObject task(Inst i, Todo t) {
        int node = t != null ? t.node : Math.min(i.cur, i.model.nodes.length - 1);
        return new JSONObject().fluentPut("pkValue", i.pk).fluentPut("pgmId", i.model.pgmId).fluentPut("tblNam", i.model.tblNam)
                .fluentPut("progNam", i.model.progNam).fluentPut("taskSht", i.taskSht).fluentPut("todoNo", t == null ? "" : t.no)
                .fluentPut("userId", t == null ? i.starter : t.userId).fluentPut("objectNo", i.model.nodes[node][0])
                .fluentPut("objectSht", i.model.nodes[node][1]).fluentPut("instNo", i.instNo).fluentPut("actobjNo", i.instNo)
                .fluentPut("startUsrId", i.starter).fluentPut("startUsrNam", name(i.starter)).fluentPut("startDtm", i.startDtm)
                .fluentPut("arrivedDtm", t == null ? "" : t.arrived).fluentPut("operDtm", t == null ? "" : t.operDtm)
                .fluentPut("todoSta", t == null ? "" : t.done ? "1" : "0").fluentPut("status", i.state).fluentPut("todoTyp", "bpm")
                .fluentPut("isView", "1").fluentPut("isCritical", i.critical ? "1" : "0").fluentPut("reuseFlg", i.reuse ? "1" : "0")
                .fluentPut("canBasckPast", i.backFrom > 0 ? "1" : "0").fluentPut("basckPast_type", "").fluentPut("mdltypNo", i.model.no)
                .fluentPut("orgNo", "1001").fluentPut("icon", "").fluentPut("iconBgColor", "").fluentPut("isCardDeal", "1");
    }

    private JSONObject busi(Inst i) {
        JSONArray root = new JSONArray();
        for (String[] f : i.fields) root.add(new JSONObject().fluentPut("name", f[0]).fluentPut("value", f[1]));
        JSONArray attach = files.list(i.model.tblNam, i.pk, "ATTACH");
        if (!attach.isEmpty()) root.add(new JSONObject().fluentPut("name", "附件").fluentPut("value", String.valueOf(attach.size())).fluentPut("attach", attach));
        String state = "done".equals(i.state) ? "已完成" : "stopped".equals(i.state) ? "已终止" : "back".equals(i.state) ? "已退回"
                : "审批中（" + i.model.nodes[i.cur][1] + "）";
        return new JSONObject().fluentPut("root", root).fluentPut("childtab", new JSONArray().fluentAdd(child(i, false)))
                .fluentPut("businessState", state);
    }

    private JSONObject child(Inst i, boolean withRows) {
        JSONArray rows = new JSONArray();
        for (List<String[]> r : withRows ? i.rows : new ArrayList<List<String[]>>()) {
            JSONArray row = new JSONArray();
            for (String[] f : r) row.add(new JSONObject().fluentPut("name", f[0]).fluentPut("value", f[1]));
            rows.add(row);
        }
        return new JSONObject().fluentPut("tblNam", i.model.childTbl).fluentPut("tblsht", i.model.childSht).fluentPut("total", i.rows.size())
                .fluentPut("rows", rows);
    }

    /** What the user may do: the handler of an open to-do, or the starter of a document in flow. */
    private JSONArray commands(Inst i, Todo t, String me) {
        JSONArray out = new JSONArray();
        if (t != null && !t.done && t.userId.equals(me)) {
            if (t.node == 0) {
                out.add(cmd(i, t.node, "10", "重新提交", "0"));
                out.add(cmd(i, t.node, "12", "终止", "1"));
            } else {
                out.add(cmd(i, t.node, "01", "同意", "0"));
                out.add(cmd(i, t.node, "04", "退回", "1"));
                out.add(cmd(i, t.node, "07", "转办", "0"));
            }
        } else if (t == null && "running".equals(i.state) && me.equals(i.starter)) {
            out.add(cmd(i, i.cur, "13", "追收", "0"));
        }
        return out;
    }

    private static JSONObject cmd(Inst i, int node, String op, String name, String mustComment) {
        return new JSONObject().fluentPut("operId", "OP" + op).fluentPut("operTyp", op).fluentPut("operIdx", String.valueOf(node))
                .fluentPut("operName", name).fluentPut("operSht", name).fluentPut("objectNo", i.model.nodes[Math.min(node, i.model.nodes.length - 1)][0])
                .fluentPut("mustComment", mustComment).fluentPut("speedExec", "0").fluentPut("mdlTypNo", i.model.no).fluentPut("extPath", "")
                .fluentPut("extMethod", "").fluentPut("comm", "").fluentPut("isHurry", false);
    }

    private JSONObject node(Inst i, int n) {
        JSONArray users = new JSONArray();
        for (String id : i.model.nodes[n][2].split(",")) users.add(user(id.isEmpty() ? i.starter : id));
        return new JSONObject().fluentPut("objectNo", i.model.nodes[n][0]).fluentPut("objectSht", i.model.nodes[n][1]).fluentPut("userlist", users)
                .fluentPut("canConfig", "true").fluentPut("canSetGx", "true").fluentPut("objConfig", "false").fluentPut("checkAll", "true")
                .fluentPut("delStatus", "");
    }

    private String handledBy(Inst i, int node) {
        String who = null;
        for (Todo t : todos) if (t.inst == i && t.node == node && t.done && !"转办".equals(t.oprName)) who = t.userId;
        return who;
    }

    private JSONObject user(String id) {
        String[] p = PEOPLE.getOrDefault(id, new String[]{id, ""});
        return new JSONObject().fluentPut("userId", id).fluentPut("userName", p[0]).fluentPut("posName", p[1]).fluentPut("mopNo", "").fluentPut("check", false);
    }

    private static JSONObject hist(Inst i, int node, String user, String oprName, String op, String comment, String time) {
        return new JSONObject().fluentPut("objectNo", i.model.nodes[node][0]).fluentPut("objectSht", i.model.nodes[node][1]).fluentPut("userId", user)
                .fluentPut("userName", name(user)).fluentPut("oprName", oprName).fluentPut("operTyp", op).fluentPut("menoTxt", comment)
                .fluentPut("operTime", time).fluentPut("taskSht", i.taskSht).fluentPut("wfachNo", i.instNo);
    }

    private Inst inst(String pk) {
        for (Inst i : insts) if (i.pk.equals(pk)) return i;
        return null;
    }

    private Todo todo(String no) {
        for (Todo t : todos) if (t.no.equals(no)) return t;
        return null;
    }

    private static String name(String id) {
        return PEOPLE.containsKey(id) ? PEOPLE.get(id)[0] : id;
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
