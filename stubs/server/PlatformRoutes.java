/*
 * Stand-in for the app's server (see StandInServer): the program router (dk_st_program route/get,
 * the navigation bar of web programs) and QR codes (scan dispatch, PC login by scanning). The
 * programs, the workflow records and the QR codes this server issued are kept here, seeded in code.
 */
package server;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

public final class PlatformRoutes {
    private static final Map<StandInServer, PlatformRoutes> BY_SERVER = new WeakHashMap<>();

    /** programId -> the program as RouterResp.program carries it (plus name, pkg: the native app's open url). */
    final Map<String, JSONObject> programs = new LinkedHashMap<>();
    /** pkValue of a record in a workflow -> its program. */
    final Map<String, String> workflowRecords = new LinkedHashMap<>();
    /** PC login codes: uuid -> state (scan, scanned, confirmed:<user code>, cancelled). */
    final Map<String, String> pcLogins = new LinkedHashMap<>();

    private PlatformRoutes() {
        program("B7DEV00100", "资产台账", "develop", "/mobile/develop/asset/list.html", "true");
        program("B7RPT00200", "销售报表", "report", "/mobile/report/sales.html", "false");
        program("B7NAT00300", "考勤打卡", "native", "", "false").fluentPut("needReplace", true)
                .fluentPut("downloadUrl", "appstore/download/attendance.apk").fluentPut("pkg", "attendance://clock");
        workflowRecords.put("BX20240001", "B7BPM00100");
    }

    private JSONObject program(String id, String name, String technology, String url, String nativeBar) {
        JSONObject p = new JSONObject(true).fluentPut("id", id).fluentPut("name", name).fluentPut("technology", technology)
                .fluentPut("url", url).fluentPut("downloadUrl", "").fluentPut("needReplace", false).fluentPut("myProgram", false)
                .fluentPut("templatePgmId", id).fluentPut("horizontalScreen", "false").fluentPut("nativeBarFlag", nativeBar);
        programs.put(id, p);
        return p;
    }

    public static PlatformRoutes of(StandInServer s) {
        return BY_SERVER.get(s);
    }

    static void install(StandInServer s) {
        PlatformRoutes r = new PlatformRoutes();
        BY_SERVER.put(s, r);
        s.route("framework/ajax/dk_st_program/1.0/route", true, r::route);
        s.route("framework/ajax/dk_st_program/1.0/get", true, c -> {
            JSONObject p = r.programs.get(c.param("programId"));
            if (p == null) return StandInServer.envelope(false, "500", "程序不存在", "", c.path);
            String url = "native".equals(p.getString("technology"))
                    ? new JSONObject().fluentPut("android", p.getString("pkg")).toJSONString() : p.getString("url");
            return StandInServer.ok(c, new JSONObject().fluentPut("url", url));
        });
        for (JSONObject p : r.programs.values()) {
            s.route("framework/service/" + p.getString("id") + "/1.0/initNavigationBar", true, c -> StandInServer.ok(c,
                    new JSONObject().fluentPut("title", p.getString("name")).fluentPut("attach", new JSONObject()
                            .fluentPut("fieldName", "").fluentPut("attachNum", "0").fluentPut("show", "false")
                            .fluentPut("pkValue", c.param("pkValue")).fluentPut("programId", p.getString("id")).fluentPut("tableName", ""))));
        }
        s.route("framework/biz/qrcode/1.0/scan", true, r::scan);
        s.route("framework/security/scanqrcode/1.0/scanQrCode", true, r::confirm);
    }

    /** Issues the QR code a PC login page shows: its content. */
    public String issuePcLogin() {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        pcLogins.put(uuid, "scan");
        return "telvonix://login?uuid=" + uuid;
    }

    public String pcLoginState(String content) {
        return pcLogins.get(content.substring(content.indexOf("uuid=") + 5));
    }

    /** A record in a workflow opens the approval, a known program opens as it is built, a shared item by its url. */
    private MockResponse route(StandInServer.Call c) {
        String id = c.param("programId").isEmpty() ? c.param("pcPgmId") : c.param("programId");
        if (workflowRecords.containsKey(c.param("pkValue"))) {
            return StandInServer.ok(c, new JSONObject().fluentPut("operate", "bpm").fluentPut("url", ""));
        }
        JSONObject p = programs.get(id);
        if (p == null) return StandInServer.envelope(false, "500", "程序[" + id + "]不存在或无权访问", "", c.path);
        JSONObject out = p.clone();
        out.remove("pkg");
        out.remove("name");
        if (!out.getString("downloadUrl").isEmpty()) out.put("downloadUrl", c.request.getRequestUrl().resolve("/" + out.getString("downloadUrl")).toString());
        if (!c.param("pkValue").isEmpty() && !out.getString("url").isEmpty()) {
            out.put("url", out.getString("url") + "?pkValue=" + c.param("pkValue"));
        }
        return StandInServer.ok(c, new JSONObject().fluentPut("operate", "program").fluentPut("url", "").fluentPut("program", out));
    }

    /** What a scanned text is: a code this server issued (login, program), a link, a card or plain text. */
    private MockResponse scan(StandInServer.Call c) throws Exception {
        String content = URLDecoder.decode(c.param("content"), "UTF-8").trim();
        JSONArray items = new JSONArray();
        if (content.startsWith("telvonix://login?uuid=")) {
            String uuid = content.substring(content.indexOf("uuid=") + 5);
            boolean fresh = "scan".equals(pcLogins.get(uuid));
            if (fresh) pcLogins.put(uuid, "scanned");
            items.add(item("LOGIN", "Y", "扫码登录", new JSONObject().fluentPut("type", fresh ? "success" : "expired").fluentPut("uuid", uuid)));
        } else if (content.startsWith("telvonix://pgm?")) {
            JSONObject args = new JSONObject(true).fluentPut("type", "im");
            for (String kv : content.substring(content.indexOf('?') + 1).split("&")) {
                String[] p = kv.split("=", 2);
                args.put(p[0], p.length > 1 ? p[1] : "");
            }
            items.add(item("PGM", "Y", "打开程序", args));
        } else if (content.matches("(?i)https?://.+")) {
            items.add(item("URL", "N", "打开网页", new JSONObject().fluentPut("url", content)));
            items.add(item("TEXT", "N", "查看文本", new JSONObject().fluentPut("content", content)));
        } else if (content.startsWith("MECARD:") || content.startsWith("BEGIN:VCARD")) {
            items.add(item("CARD", "N", "名片", new JSONObject().fluentPut("content", content)));
        } else {
            items.add(item("TEXT", "N", "查看文本", new JSONObject().fluentPut("content", content)));
        }
        return StandInServer.ok(c, items);
    }

    private static JSONObject item(String oper, String inner, String name, JSONObject data) {
        return new JSONObject(true).fluentPut("oper", oper).fluentPut("isInnerQr", inner).fluentPut("operName", name)
                .fluentPut("data", data.toJSONString());
    }

    /** The user's answer to a scanned PC login: only a code that was scanned and not yet answered. */
    private MockResponse confirm(StandInServer.Call c) {
        String uuid = c.param("uuid");
        if (!"scanned".equals(pcLogins.get(uuid))) return StandInServer.envelope(false, "500", "二维码已失效，请刷新后重新扫描", "", c.path);
        pcLogins.put(uuid, "sure".equals(c.param("flag")) ? "confirmed:" + c.session.user.code : "cancelled");
        return StandInServer.ok(c, new JSONObject().fluentPut("errorCode", "200").fluentPut("success", true));
    }
}
