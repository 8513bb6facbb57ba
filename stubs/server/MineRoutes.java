/*
 * Stand-in for the app's server (see StandInServer): the "mine" side of the platform: switching the
 * organisation the user works in (among the posts Store keeps for each user), the companies a user
 * may switch to, changing the password (old password check, no reuse of recent passwords, the
 * policy's length, sessions closed afterwards), the user's language, and the two mine pages
 * (company intro B7MBR00001, about B7MBR00000). Passwords arrive encrypted with the session key.
 * The tests also read the stored attachments as the attachment list describes them.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

public final class MineRoutes {
    private static final Map<StandInServer, MineRoutes> BY_SERVER = new java.util.WeakHashMap<>();

    /** The password policy checkmodify tells the app: level (ResetPassActivity's score levels) and length. */
    static final String PWD_LEVEL = "2", PWD_LENGTH = "8";
    /** How many earlier passwords a new one must differ from. */
    static final int HISTORY = 3;
    /**
     * The key the app decrypts the password check reply with is held by the app's build, not by
     * this stand-in: without it no check reply can be written (as the watermark in StandInServer).
     */
    static final String CHECK_KEY = "AES_KEY_PLACEHOLDER";

    private final Store store;
    /** userId -> hashes of the user's earlier passwords, newest last. */
    final Map<String, List<String>> history = new LinkedHashMap<>();
    /** userId -> language chosen in the app. */
    final Map<String, String> langs = new LinkedHashMap<>();
    /** Old passwords this server verified, by session id (what the check saw, for the record). */
    final Map<String, Boolean> checked = new LinkedHashMap<>();

    private MineRoutes(Store store) {
        this.store = store;
    }

    static void install(StandInServer s) {
        MineRoutes m = new MineRoutes(s.store);
        BY_SERVER.put(s, m);
        StandInServer.Handler companies = s.routes.get("framework/org/company/1.0/list");
        s.route("framework/org/company/1.0/list", true, c -> "true".equals(c.param("all")) ? companies.handle(c) : m.ownOrgs(c));
        s.route("framework/biz/setting/personal/org/1.0/switch", true, m::switchOrg);
        s.route("framework/security/password/1.2/check", true, m::check);
        s.route("framework/security/password/repeat/1.0/check", true, c ->
                StandInServer.ok(c, String.valueOf(!m.used(c.session.user, m.pass(c, "password")))));
        s.route("framework/security/password/1.0/update", true, m::update);
        s.route("framework/biz/setting/personal/lang/1.0/switch", true, m::switchLang);
        PlatformRoutes p = PlatformRoutes.of(s);
        String[][] pages = {{"B7MBR00001", "公司介绍", "mobile/mine/company.html"}, {"B7MBR00000", "关于我们", "mobile/mine/about.html"}};
        for (String[] page : pages) {
            if (p != null) p.programs.put(page[0], new JSONObject(true).fluentPut("id", page[0]).fluentPut("name", page[1])
                    .fluentPut("technology", "inner_url").fluentPut("url", page[2]));
        }
    }

    /** What the server holds of a user: "orgNo cstName posName lang=<langId> newUser=<flag>". */
    public static String user(StandInServer s, String code) {
        Store.User u = s.store.users.get(code.toUpperCase());
        return u.orgNo + " " + u.cstName + " " + u.posName + " lang=" + BY_SERVER.get(s).langs.get(u.id) + " newUser=" + u.newUser;
    }

    /** The feedback the app store service took: "content / phone", oldest first. */
    public static List<String> feedback(StandInServer s) {
        List<String> out = new ArrayList<>();
        for (JSONObject f : s.store.feedback) out.add(f.getString("content") + " / " + f.getString("phone"));
        return out;
    }

    /** The results of the old-password checks this server made, oldest first. */
    public static List<Boolean> checked(StandInServer s) {
        return new ArrayList<>(BY_SERVER.get(s).checked.values());
    }

    /** The app store publishes a newer version (it heads the version list). */
    public static void publish(StandInServer s, String version, String description) {
        s.store.versions.add(0, new JSONObject().fluentPut("versioncode", version).fluentPut("description", description)
                .fluentPut("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ').substring(0, 16)));
    }

    /** The stored attachment of this name as the attachment list describes it (docId, fileName, fileExtName, fileSize, uploadTime), else null. */
    public static String attachment(StandInServer s, String name) {
        synchronized (s) {
            for (DocumentRoutes.Attach a : DocumentRoutes.of(s).attaches.values()) {
                if (a.name.equals(name)) return new JSONObject(true).fluentPut("docId", a.docId).fluentPut("fileName", a.name)
                        .fluentPut("fileExtName", DocumentRoutes.ext(a.name)).fluentPut("fileSize", String.valueOf(a.bytes.length))
                        .fluentPut("uploadTime", a.time).toJSONString();
            }
            return null;
        }
    }

    /** The companies the user holds a post in. */
    private MockResponse ownOrgs(StandInServer.Call c) {
        Store.User u = c.param("userId").isEmpty() ? c.session.user : store.userById(c.param("userId"));
        JSONArray list = new JSONArray();
        for (JSONObject post : u == null ? new ArrayList<JSONObject>() : u.posts) {
            list.add(new JSONObject(true).fluentPut("no", post.getString("orgNo")).fluentPut("name", post.getString("orgName")));
        }
        return StandInServer.ok(c, new JSONObject().fluentPut("orgList", list));
    }

    private MockResponse switchOrg(StandInServer.Call c) {
        Store.User u = c.session.user;
        for (JSONObject post : u.posts) {
            if (!post.getString("orgNo").equals(c.param("orgNo"))) continue;
            u.orgNo = post.getString("orgNo");
            u.orgName = post.getString("orgName");
            u.cstName = post.getString("cstName");
            u.posName = post.getString("posName");
            return StandInServer.ok(c, new JSONObject(true).fluentPut("result", true).fluentPut("code", "200").fluentPut("message", "")
                    .fluentPut("employeeDetail", new JSONObject(true).fluentPut("userId", u.id).fluentPut("userName", u.name)
                            .fluentPut("orgNo", u.orgNo).fluentPut("orgName", u.orgName).fluentPut("cstName", u.cstName)
                            .fluentPut("posName", u.posName).fluentPut("phone", u.phone).fluentPut("email", u.email)));
        }
        return StandInServer.envelope(false, "500", "您在机构 " + c.param("orgNo") + " 没有任职，不能切换", "", c.path);
    }

    /** A password the app sent, encrypted with the session's key. */
    private String pass(StandInServer.Call c, String name) throws Exception {
        return Wire.aesDec(c.param(name), c.session.secret.substring(0, 16));
    }

    private boolean matches(Store.User u, String password) throws Exception {
        return Wire.pbkdf2(password, u.salt, u.id, Store.ITER).equals(u.hash);
    }

    /** The current password or one of the last HISTORY ones. */
    private boolean used(Store.User u, String password) throws Exception {
        String hash = Wire.pbkdf2(password, u.salt, u.id, Store.ITER);
        return hash.equals(u.hash) || history.getOrDefault(u.id, new ArrayList<>()).contains(hash);
    }

    private MockResponse check(StandInServer.Call c) throws Exception {
        boolean right = matches(c.session.user, pass(c, "password"));
        checked.put(c.session.id, right);
        String text = right ? "true" : new JSONObject().fluentPut("errorMsg", "原密码不正确").toJSONString();
        try {
            return StandInServer.ok(c, Wire.aesEnc(text, CHECK_KEY));
        } catch (java.security.InvalidKeyException e) {
            System.out.println("[server] the password check key is no AES key (" + CHECK_KEY.length() + " bytes): no check reply");
            return StandInServer.envelope(false, "500", "密码校验服务未配置", "", c.path);
        }
    }

    private MockResponse update(StandInServer.Call c) throws Exception {
        Store.User u = c.session.user;
        String old = pass(c, "oldPassword"), now = pass(c, "password");
        String refusal = !matches(u, old) ? "原密码不正确" : now.length() < Integer.parseInt(PWD_LENGTH) ? "新密码长度不能少于" + PWD_LENGTH + "位"
                : used(u, now) ? "新密码不能与最近" + HISTORY + "次使用的密码相同" : null;
        if (refusal != null) return StandInServer.ok(c, new JSONObject().fluentPut("result", "false").fluentPut("message", refusal));
        List<String> h = history.computeIfAbsent(u.id, k -> new ArrayList<>());
        h.add(u.hash);
        if (h.size() > HISTORY) h.remove(0);
        u.hash = Wire.pbkdf2(now, u.salt, u.id, Store.ITER);
        u.newUser = false;
        store.sessions.values().removeIf(s -> s.user == u);
        return StandInServer.ok(c, new JSONObject().fluentPut("result", "true"));
    }

    private MockResponse switchLang(StandInServer.Call c) {
        String langId = c.param("langId");
        boolean known = false;
        for (Object l : store.languages) known |= langId.equals(((JSONObject) l).getString("langId"));
        if (!known) return StandInServer.ok(c, new JSONObject().fluentPut("result", false));
        Store.User u = c.session.user;
        langs.put(u.id, langId);
        JSONObject times = new JSONObject();
        for (Map.Entry<String, Map<String, Object[]>> d : store.translations.entrySet()) {
            long t = 0;
            for (Object[] v : d.getValue().values()) t = Math.max(t, (Long) v[1]);
            times.put(d.getKey(), String.valueOf(t));
        }
        return StandInServer.ok(c, new JSONObject(true).fluentPut("result", true).fluentPut("i18nMsgUpdateTime", times)
                .fluentPut("jwt", new JSONObject().fluentPut("sessionInfo", new JSONObject(true).fluentPut("usrId", u.id)
                        .fluentPut("usrCode", u.code).fluentPut("usrNam", u.name).fluentPut("langId", langId).fluentPut("sessionId", c.session.id)
                        .fluentPut("orgNo", u.orgNo).fluentPut("orgNam", u.orgName).fluentPut("cstNam", u.cstName).fluentPut("posNam", u.posName)
                        .fluentPut("orgCount", u.posts.size()).fluentPut("ownOrgCount", u.posts.size())))
                .fluentPut("employeeDetail", new JSONObject(true).fluentPut("userId", u.id).fluentPut("userName", u.name)
                        .fluentPut("orgNo", u.orgNo).fluentPut("orgName", u.orgName).fluentPut("cstName", u.cstName).fluentPut("posName", u.posName)));
    }
}
