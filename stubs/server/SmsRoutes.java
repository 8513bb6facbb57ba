/*
 * Stand-in for the app's server (see StandInServer): SMS-code login. send makes a fresh six-digit
 * code for the phone of a known user and "sends" it (kept in an outbox instead of a phone network);
 * check compares the code (once, within its lifetime) and issues a one-time token signed with the
 * SMS key, which the login call (loginType 1) accepts. Both calls arrive as one "params" text,
 * encrypted with the SMS key the login config hands out. The tests read the outbox as a user reads
 * the messages on the phone.
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.mockwebserver.MockResponse;

public final class SmsRoutes {
    private static final Map<StandInServer, SmsRoutes> BY_SERVER = new java.util.WeakHashMap<>();
    /** How long a code stays good, in ms. */
    static final long LIFETIME = 5 * 60 * 1000;

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    /** phone -> [code, time sent] of the latest code not yet used. */
    private final Map<String, Object[]> codes = new LinkedHashMap<>();
    /** The messages sent: phone and text. */
    private final List<String[]> outbox = new ArrayList<>();

    private SmsRoutes(Store store) {
        this.store = store;
    }

    static void install(StandInServer s) {
        SmsRoutes m = new SmsRoutes(s.store);
        BY_SERVER.put(s, m);
        s.route("framework/security/sms/1.0/send", false, m::send);
        s.route("framework/security/sms/1.0/check", false, m::check);
    }

    /** The texts of the messages sent to this phone, oldest first. */
    public static List<String> messages(StandInServer s, String phone) {
        List<String> out = new ArrayList<>();
        for (String[] sms : BY_SERVER.get(s).outbox) if (sms[0].equals(phone)) out.add(sms[1]);
        return out;
    }

    private JSONObject params(StandInServer.Call c) throws Exception {
        return JSON.parseObject(Wire.aesDec(c.param("params"), store.smsKey));
    }

    private Store.User user(String phone) {
        for (Store.User u : store.users.values()) if (u.phone != null && u.phone.equals(phone)) return u;
        return null;
    }

    private MockResponse send(StandInServer.Call c) throws Exception {
        String phone = params(c).getString("phone");
        if (user(phone) == null) {
            return StandInServer.ok(c, new JSONObject().fluentPut("result", false).fluentPut("message", "该手机号未注册"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Object[]{code, System.currentTimeMillis()});
        outbox.add(new String[]{phone, "【移动办公】您的登录验证码为" + code + "，5分钟内有效，请勿泄露。"});
        return StandInServer.ok(c, new JSONObject().fluentPut("result", true).fluentPut("message", "验证码已发送"));
    }

    private MockResponse check(StandInServer.Call c) throws Exception {
        JSONObject p = params(c);
        String phone = p.getString("phone");
        Object[] sent = codes.get(phone);
        Store.User u = user(phone);
        if (u == null || sent == null || !sent[0].equals(p.getString("code"))
                || System.currentTimeMillis() - (Long) sent[1] > LIFETIME) {
            return StandInServer.envelope(false, "500", "验证码错误或已失效", "", c.path);
        }
        codes.remove(phone);
        String jwt = Wire.jwt(new JSONObject(true).fluentPut("usrCode", u.code).fluentPut("usrId", u.id)
                .fluentPut("iat", System.currentTimeMillis()), store.smsKey);
        store.smsTokens.add(jwt);
        return StandInServer.ok(c, new JSONObject().fluentPut("jwt", jwt));
    }
}
