/*
 * Stand-in for the app's server: the office platform's HTTP service (every reply in the AjaxResult
 * envelope the app's SafeInterceptor unwraps) and the app-store/config service AppStoreUtil calls
 * under "appstore/" (plain replies). It runs on OkHttp's MockWebServer at 127.0.0.1, keeps its data
 * in Store (seeded in code) and answers from it: salt, pbkdf2/JWT login with a session, SMS-code
 * login (SmsRoutes), password policy, watermark, banner, menus and marks, languages and translations,
 * privacy statement, app index (two entries: this server and a spare listener of it, to switch to).
 * Later steps add endpoints with route(path, handler). Run alone: java server.StandInServer [port].
 */
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StandInServer extends Dispatcher {
    /** The key the app decrypts the watermark reply with (net.telvonix.login.ServiceRegister). */
    public static final String HOST = "127.0.0.1";
    /** The seed user the README names (a second one, lisi / Lisi#2024, must change the password first). */
    public static final String USER = "zhangsan", PASSWORD = "Office#2024";
    static final String WATERMARK_KEY = "AES_KEY_PLACEHOLDER";

    /** One request: its normalised path (no leading '/', no query), headers and parameters. */
    public static final class Call {
        public final RecordedRequest request;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        Store.Session session;

        Call(RecordedRequest request, String path) {
            this.request = request;
            this.path = path;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            String v = request.getHeader(name);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        MockResponse handle(Call call) throws Exception;
    }

    /** Refused for want of a valid session token. */
    static final class AuthFail extends Exception {
    }

    final Store store;
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer web = new MockWebServer();
    /** A second listener of this same server (same data), the app index's second entry: the server to switch to. */
    private final MockWebServer spare = new MockWebServer();
    public static final String SPARE_NAME = "备用服务";
    final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> needsSession = new LinkedHashMap<>();

    public StandInServer() throws Exception {
        store = new Store();
        QUIET.setLevel(Level.WARNING);
        web.setDispatcher(this);
        spare.setDispatcher(this);
        routes();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening on " + s.host() + ":" + s.port());
    }

    public void start(int port) throws IOException {
        web.start(InetAddress.getByName(HOST), port);
        spare.start(InetAddress.getByName(HOST), 0);
    }

    public void stop() throws IOException {
        web.shutdown();
        spare.shutdown();
    }

    /** The first listener stops answering (the server the app starts with goes down); the spare one goes on. */
    public void stopFirst() throws IOException {
        web.shutdown();
    }

    public String host() {
        return HOST;
    }

    public int port() {
        return web.getPort();
    }

    /** Adds (or replaces) the handler of a path; session: the request must carry a valid session token. */
    public void route(String path, boolean session, Handler handler) {
        routes.put(path, handler);
        needsSession.put(path, session);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String raw = request.getPath() == null ? "" : request.getPath();
        int q = raw.indexOf('?');
        String path = decode(q < 0 ? raw : raw.substring(0, q)).replaceAll("/{2,}", "/").trim();
        while (path.startsWith("/")) path = path.substring(1);
        Call call = new Call(request, path);
        MockResponse reply;
        try {
            if (q >= 0) form(raw.substring(q + 1), call.params);
            body(request, call.params);
            Handler h = routes.get(path);
            if (h == null) {
                reply = envelope(false, "404", "", "", path);
            } else {
                if (needsSession.get(path)) {
                    call.session = session(call);
                    if (call.session == null) throw new AuthFail();
                }
                reply = h.handle(call);
            }
        } catch (AuthFail e) {
            reply = envelope(false, "AUTH_408", "登录已失效，请重新登录", "", path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(false, "500", "服务器内部错误", "", path);
        }
        System.out.println("[server] " + request.getMethod() + " /" + path + (routes.containsKey(path) ? "" : " (no handler)"));
        return reply;
    }

    /** The session whose secret signs the Authorization token, else null. */
    Store.Session session(Call call) {
        String jwt = call.header("Authorization");
        JSONObject claims = Wire.claims(jwt);
        Store.Session s = claims == null ? null : store.sessions.get(String.valueOf(claims.getString("sessionId")));
        return s != null && Wire.verifyJwt(jwt, s.secret) != null ? s : null;
    }

    // ---- replies

    /** The AjaxResult envelope; the payload goes to the data field the app reads for this path. */
    static MockResponse envelope(boolean success, String code, String message, String payload, String path) {
        JSONObject data = new JSONObject();
        String field = path.endsWith("foreign") || path.endsWith("/initTree") || path.endsWith("/queryNodes")
                || path.endsWith("/getChildNodes") || path.endsWith("/getReturnItems") || path.endsWith("/getFrequencyData")
                || path.endsWith("/saveFrequencyData") ? "noStandardData"
                : path.endsWith("framework/service/B7EQG00401/1.0/init") ? "dataDom" : "callbackData";
        data.put(field, payload);
        JSONObject body = new JSONObject(true).fluentPut("success", success).fluentPut("errorCode", code)
                .fluentPut("message", new JSONObject().fluentPut("type", "").fluentPut("content", message))
                .fluentPut("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(body.toJSONString());
    }

    public static MockResponse ok(Call call, Object payload) {
        return envelope(true, "200", "", payload instanceof String ? (String) payload : JSON.toJSONString(payload), call.path);
    }

    static MockResponse plain(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(body instanceof String ? (String) body : JSON.toJSONString(body));
    }

    // ---- endpoints

    private void routes() {
        // app-store / config service (no envelope)
        route("appstore/index", false, c -> {
            JSONArray list = new JSONArray();
            for (Object[] entry : new Object[][]{{"本地服务", port()}, {SPARE_NAME, spare.getPort()}}) {
                list.add(new JSONObject(true).fluentPut("NET_TYP", entry[0])
                        .fluentPut("SVIP_SHT", host()).fluentPut("SVPORT_SHT", String.valueOf(entry[1])).fluentPut("VPN_TYP", "")
                        .fluentPut("VPNIP_SHT", "").fluentPut("VPNPORT_SHT", "").fluentPut("ACT_SHT", "").fluentPut("PWD_SHT", "")
                        .fluentPut("REQ_TYP", "http"));
            }
            return plain(new JSONObject(true).fluentPut("UPDATEDATE", store.serverListVersion)
                    .fluentPut("isExistUpdate", "N").fluentPut("IS_UPDATE", "Y").fluentPut("logType", "0").fluentPut("WL_LIST", list));
        });
        route("appstore/secret", false, c -> plain(store.secret));
        route("appstore/versions", false, c -> {
            int page = Math.max(1, Integer.parseInt(c.param("page").isEmpty() ? "1" : c.param("page")));
            int limit = Integer.parseInt(c.param("limit").isEmpty() ? "20" : c.param("limit"));
            JSONArray rows = new JSONArray();
            for (int i = (page - 1) * limit; i < Math.min(store.versions.size(), page * limit); i++) rows.add(store.versions.get(i));
            return plain(new JSONObject().fluentPut("result", "success").fluentPut("rows", rows));
        });
        route("platform", false, c -> new MockResponse().setBody("APK " + ((JSONObject) store.versions.get(0)).getString("versioncode"))); // the app's newest package, under its app id
        route("appstore/feedback", false, c -> {
            JSONObject f = new JSONObject().fluentPut("pkvalue", "FB" + (store.feedback.size() + 1)).fluentPut("tblnam", "APPFEEDBACK")
                    .fluentPut("content", c.param("content")).fluentPut("phone", c.param("phone")).fluentPut("userid", c.param("userid"));
            store.feedback.add(f);
            return plain(new JSONObject().fluentPut("result", "success").fluentPut("tblnam", "APPFEEDBACK").fluentPut("pkvalue", f.get("pkvalue")));
        });
        Handler upload = c -> {
            store.uploads.add(c.path + " " + c.params);
            return plain("success");
        };
        route("appstore/mobileUploadFileServlet", false, upload);
        route("appstore/log/upload", false, upload);
        route("appstore/collect/base", false, upload);
        route("appstore/collect/loginout", false, upload);

        // login screen
        route("framework/ajax/dk_mb_conf_mobile_config/1.0/init", false, c -> ok(c, store.logo));
        route("framework/security/login/salt/1.2/get", false, this::salt);
        route("framework/security/login/1.2/login", false, this::login);
        route("framework/security/password/1.0/checkmodify", true, c -> ok(c, c.session.user.newUser
                ? new JSONObject().fluentPut("needModifyPassword", true).fluentPut("changePwdAsNewUser", "true")
                .fluentPut("changePwdAsLevel", "false").fluentPut("changePwdAsExpire", "").fluentPut("type", "error")
                .fluentPut("systemPwdLevel", MineRoutes.PWD_LEVEL).fluentPut("pwdLength", MineRoutes.PWD_LENGTH)
                .fluentPut("message", "首次登录，请修改初始密码")
                : new JSONObject().fluentPut("needModifyPassword", false).fluentPut("message", "")
                .fluentPut("systemPwdLevel", MineRoutes.PWD_LEVEL).fluentPut("pwdLength", MineRoutes.PWD_LENGTH)));

        // after login
        route("framework/security/global/1.0/global", true, c -> {
            String text = new JSONObject().fluentPut("watermark", store.watermark).toJSONString();
            try {
                return ok(c, Wire.aesEnc(text, WATERMARK_KEY));
            } catch (java.security.InvalidKeyException e) {
                System.out.println("[server] the watermark key is no AES key (" + WATERMARK_KEY.length() + " bytes): no watermark");
                return envelope(false, "500", "", "", c.path);
            }
        });
        route("framework/ajax/dk_mb_conf_mobile_config/1.0/detail", true, c -> ok(c, store.banner));
        route("framework/ajax/dk_mb_conf_mobile_config/1.0/getAppSecret", false, c -> ok(c, store.secret));
        route("framework/ajax/dk_st_menu/1.0/list", true, c -> ok(c, store.menu));
        route("framework/ajax/dk_st_program/1.0/marks", true, c -> {
            JSONObject r = new JSONObject(true);
            JSONArray ids = c.param("menuIds").isEmpty() ? new JSONArray() : JSON.parseArray(c.param("menuIds"));
            for (Object id : ids) {
                Integer n = store.marks.get(String.valueOf(id));
                r.put(String.valueOf(id), new JSONObject().fluentPut("showFlag", String.valueOf(n != null && n > 0))
                        .fluentPut("marks", String.valueOf(n == null ? 0 : n)));
            }
            return ok(c, r);
        });

        // languages
        route("framework/biz/i18n/1.0/langlist", false, c -> ok(c, store.languages));
        route("framework/biz/i18n/translatedata/1.0/get", false, c -> {
            long since = c.param("lastUpdateTime").isEmpty() ? 0 : Long.parseLong(c.param("lastUpdateTime"));
            long latest = since;
            JSONArray out = new JSONArray();
            for (Map.Entry<String, Map<String, Object[]>> lang : store.translations.entrySet()) {
                if (!c.param("langId").isEmpty() && !c.param("langId").equals(lang.getKey())) continue;
                JSONArray data = new JSONArray();
                for (Map.Entry<String, Object[]> t : lang.getValue().entrySet()) {
                    long time = (Long) t.getValue()[1];
                    if (time <= since) continue;
                    latest = Math.max(latest, time);
                    data.add(new JSONObject().fluentPut("dicSht", t.getKey()).fluentPut("transDsc", t.getValue()[0])
                            .fluentPut("sourceTyp", "1").fluentPut("msgLevel", "1"));
                }
                out.add(new JSONObject().fluentPut("langId", lang.getKey()).fluentPut("data", data));
            }
            return ok(c, Wire.zip(new JSONObject().fluentPut("lastUpdateTime", String.valueOf(latest)).fluentPut("translateData", out).toJSONString()));
        });
        route("framework/biz/i18n/translate/1.0/need", false, c -> {
            JSONArray need = c.param("needTransData").isEmpty() ? new JSONArray() : JSON.parseArray(c.param("needTransData"));
            for (int i = 0; i < need.size(); i++) {
                JSONObject n = need.getJSONObject(i);
                Map<String, Object[]> dict = store.translations.get(n.getString("langId"));
                if ((dict == null || !dict.containsKey(n.getString("cnName"))) && !store.untranslated.contains(n)) store.untranslated.add(n);
            }
            return ok(c, "true");
        });
        IMRoutes.install(this);
        PushRoutes.install(this);
        ContactRoutes.install(this);
        ScheduleRoutes.install(this);
        DocumentRoutes.install(this);
        PlatformRoutes.install(this);
        ApprovalRoutes.install(this); // after PlatformRoutes: answers the program route for its documents
        MineRoutes.install(this);
        SocialRoutes.install(this);
        WebRoutes.install(this);
        NewsRoutes.install(this);
        SpeechRoutes.install(this);
        SmsRoutes.install(this);
    }

    /** ck and usrCode are encrypted with the parameter key; the reply is too. */
    private MockResponse salt(Call c) throws Exception {
        JSONObject r = new JSONObject();
        String ck = Wire.aesDec(c.header("ck"), Wire.PARAM_KEY);
        Store.User u = store.users.get(Wire.aesDec(c.header("usrCode"), Wire.PARAM_KEY).trim().toUpperCase());
        if (!ck.matches("\\d{10,}")) {
            r.fluentPut("result", false).fluentPut("message", "请求校验失败");
        } else if (u == null) {
            r.fluentPut("result", false).fluentPut("message", "用户不存在");
        } else if (u.fails >= Store.MAX_FAILS) {
            r.fluentPut("result", false).fluentPut("message", "账号已锁定，请联系管理员");
        } else {
            r.fluentPut("result", true).fluentPut("message", "").fluentPut("value", u.salt).fluentPut("userId", u.id).fluentPut("iter", Store.ITER);
        }
        return ok(c, Wire.aesEnc(r.toJSONString(), Wire.PARAM_KEY));
    }

    /**
     * The token must be signed with the user's password hash (loginType 1: be one the SMS code check
     * issued, used once); the reply (base64 of gzip) opens a session.
     */
    private MockResponse login(Call c) throws Exception {
        String jwt = c.header("Authorization");
        boolean sms = "1".equals(c.param("loginType"));
        JSONObject claims = Wire.claims(jwt);
        Store.User u = claims == null ? null : store.userById(claims.getString("usrId"));
        JSONObject r = new JSONObject(true);
        if (u == null || !u.code.equalsIgnoreCase(String.valueOf(claims.getString("usrCode")).trim())) {
            r.fluentPut("result", false).fluentPut("code", "401").fluentPut("message", "用户不存在");
        } else if (u.fails >= Store.MAX_FAILS) {
            r.fluentPut("result", false).fluentPut("code", "AUTH_500").fluentPut("message", "账号已锁定，请联系管理员");
        } else if (sms && !store.smsTokens.remove(jwt)) {
            r.fluentPut("result", false).fluentPut("code", "401").fluentPut("message", "验证码已失效，请重新获取");
        } else if (!sms && Wire.verifyJwt(jwt, u.hash) == null) {
            u.fails++;
            r.fluentPut("result", false).fluentPut("code", "401").fluentPut("message", u.fails >= Store.MAX_FAILS
                    ? "账号已锁定，请联系管理员" : "用户名或密码错误，还可尝试" + (Store.MAX_FAILS - u.fails) + "次");
        } else {
            u.fails = 0;
            String key = Wire.nonce(32);
            Store.Session s = new Store.Session(u, Wire.nonce(24), key, Wire.hmac(sms ? store.smsKey : u.hash, key));
            store.sessions.put(s.id, s);
            String langId = c.param("langId").isEmpty() ? "zh_CN" : c.param("langId");
            JSONArray orgs = new JSONArray(), orgNames = new JSONArray(), posts = new JSONArray();
            for (JSONObject p : u.posts) {
                orgs.add(p.getString("orgNo"));
                orgNames.add(p.getString("orgName"));
                posts.add(new JSONObject().fluentPut("orgNo", p.get("orgNo")).fluentPut("posNam", p.get("posName")).fluentPut("cstNam", p.get("cstName")));
            }
            JSONObject info = new JSONObject(true).fluentPut("usrId", u.id).fluentPut("sessionId", s.id).fluentPut("usrNam", u.name)
                    .fluentPut("usrCode", u.code).fluentPut("posNam", u.posName).fluentPut("orgNam", u.orgName).fluentPut("cstNam", u.cstName)
                    .fluentPut("orgNo", u.orgNo).fluentPut("orgCount", orgs.size()).fluentPut("ownOrgCount", orgs.size()).fluentPut("langId", langId)
                    .fluentPut("userHeadSculpture", "").fluentPut("isAdmin", false).fluentPut("ownOrgNoList", orgs).fluentPut("orgNoList", orgs)
                    .fluentPut("orgNameList", orgNames).fluentPut("posList", posts);
            JSONObject emp = new JSONObject(true).fluentPut("userId", u.id).fluentPut("userName", u.name).fluentPut("orgNo", u.orgNo)
                    .fluentPut("orgName", u.orgName).fluentPut("cstName", u.cstName).fluentPut("posName", u.posName)
                    .fluentPut("phone", u.phone).fluentPut("email", u.email).fluentPut("validState", "1").fluentPut("headSculpture", "");
            r.fluentPut("result", true).fluentPut("code", "200").fluentPut("message", "").fluentPut("webUrl", "")
                    .fluentPut("jwt", new JSONObject(true).fluentPut("key", key).fluentPut("sessionInfo", info)).fluentPut("employeeDetail", emp);
            return ok(c, Wire.zip(r.toJSONString())).addHeader("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/; HttpOnly");
        }
        return ok(c, Wire.zip(r.toJSONString()));
    }

    // ---- request parsing

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void form(String text, Map<String, String> out) throws Exception {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            out.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8").trim(),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Form, JSON object or multipart body: its fields as strings (multipart files by name and size). */
    private static void body(RecordedRequest r, Map<String, String> out) throws Exception {
        String type = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type");
        if (r.getBodySize() <= 0) return;
        if (type.startsWith("multipart/")) {
            String text = r.getBody().clone().readString(StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                out.put(name.group(1).trim(), head.contains("filename=") ? "(file " + content.length() + " bytes)"
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            return;
        }
        String text = r.getBody().readUtf8();
        if (type.contains("json") || text.trim().startsWith("{")) {
            JSONObject o = JSON.parseObject(text);
            for (String k : o.keySet()) out.put(k.trim(), o.getString(k));
        } else {
            form(text, out);
        }
    }
}
