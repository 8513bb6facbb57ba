package net.telvonix.provider.tools.safe;

import android.util.Base64;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.telvonix.provider.tools.Session;

import org.json.JSONObject;

/**
 * Login crypto. The password is kept only as pbkdf2(password + userId, salt, iter). Before the
 * login reply the JWT is signed with that hash; afterwards with HmacSHA256(hash, key of the login
 * reply) (SMS login: the SMS AES key instead of the hash). Texts for the server are encrypted with
 * CryptoUtil.lkAES: with the BaseInfo's AES key when set (SMS), else with the first 16 characters
 * of the JWT key.
 */
public class SafeUtils {

    public static void setSaltAndPass(BaseInfo info, String loginName, String salt, String userId, String password, int iter) {
        info.loginName = loginName;
        info.salt = salt;
        info.userId = userId;
        info.iter = iter;
        info.passHash = CryptoUtil.pbkdf2(password, salt, userId, iter, 256);
        info.hmacSecret = info.passHash;
        info.sessionId = null;
        info.orgNo = null;
    }

    public static void setNewHmacSecret(BaseInfo info, String key, String sessionId, String usrId, String orgNo) {
        setSession(info, hmac(info.passHash, key), sessionId, usrId, orgNo);
    }

    public static void setSafeSkHmacSecret(BaseInfo info, String key, String sessionId, String usrId, String orgNo) {
        String sk = new String(Base64.decode(Session.getSafeSk().getBytes(), Base64.NO_WRAP));
        setSession(info, hmac(sk, key), sessionId, usrId, orgNo);
    }

    private static void setSession(BaseInfo info, String secret, String sessionId, String usrId, String orgNo) {
        info.hmacSecret = secret;
        info.sessionId = sessionId;
        info.userId = usrId;
        info.orgNo = orgNo;
    }

    /**
     * HS256 JWT of the user (and the session once logged in), issued now; "" without a secret.
     */
    public static String getJwt(BaseInfo info) {
        if (info == null || info.hmacSecret == null) {
            return "";
        }
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("usrCode", info.loginName);
        claims.put("usrId", info.userId);
        if (info.sessionId != null) {
            claims.put("sessionId", info.sessionId);
            claims.put("orgNo", info.orgNo);
        }
        claims.put("iat", System.currentTimeMillis());
        return CryptoUtil.buildJwt(claims, info.hmacSecret);
    }

    public static String encryPass(BaseInfo info, String text) {
        return CryptoUtil.lkAES(text, aesKey(info));
    }

    /**
     * The seed of download, head-picture and socket URLs: the session, encrypted with the
     * parameter key.
     */
    public static String aesSimpleEncrypt(BaseInfo info) {
        JSONObject seed = new JSONObject();
        try {
            seed.put("usrId", info.userId);
            seed.put("sessionId", info.sessionId);
            seed.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BaseEncrypt.encParam(seed.toString());
    }

    private static String aesKey(BaseInfo info) {
        if (info.aesKey != null) {
            return info.aesKey;
        }
        return info.hmacSecret == null ? "" : info.hmacSecret.substring(0, 16);
    }

    private static String hmac(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
            return CryptoUtil.byte2Hex(mac.doFinal(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
