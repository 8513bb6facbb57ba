/*
 * Stand-in for the app's server (see StandInServer): the server side of the wire encodings the app
 * uses (provider.tools.safe.BaseEncrypt/SafeUtils/CryptoUtil, provider.tools.Utils.zipUncompress),
 * written on the plain JVM so that the server checks the app instead of sharing its code.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

final class Wire {
    /** Key of the values sent before a session exists (ck, usrCode, the salt reply); the app holds the same. */
    static final String PARAM_KEY = "telvonix.param.k";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String NONCE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    static String nonce(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(NONCE.charAt(RANDOM.nextInt(NONCE.length())));
        return sb.toString();
    }

    /** 8-char nonce + Base64(AES/CTR of the zero-padded text, IV = both nonces) + 8-char nonce. */
    static String aesEnc(String text, String key) throws Exception {
        String head = nonce(8), tail = nonce(8);
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(data.length + 15) / 16 * 16];
        System.arraycopy(data, 0, padded, 0, data.length);
        return head + Base64.getEncoder().encodeToString(ctr(Cipher.ENCRYPT_MODE, key, head + tail).doFinal(padded)) + tail;
    }

    static String aesDec(String text, String key) throws Exception {
        int n = text.length();
        byte[] plain = ctr(Cipher.DECRYPT_MODE, key, text.substring(0, 8) + text.substring(n - 8))
                .doFinal(Base64.getDecoder().decode(text.substring(8, n - 8).replace(' ', '+')));
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) end--;
        return new String(plain, 0, end, StandardCharsets.UTF_8);
    }

    private static Cipher ctr(int mode, String key, String iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    /** The stored password hash: PBKDF2-HMAC-SHA256 over (password + userId), hex. */
    static String pbkdf2(String password, String salt, String userId, int iter) throws Exception {
        PBEKeySpec spec = new PBEKeySpec((password + userId).toCharArray(), salt.getBytes(StandardCharsets.UTF_8), iter, 256);
        return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
    }

    static byte[] hmacRaw(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    static String hmac(String secret, String text) throws Exception {
        return hex(hmacRaw(secret, text));
    }

    /** The claims of an HS256 token signed with secret, or null when it is malformed or the signature differs. */
    static JSONObject verifyJwt(String jwt, String secret) {
        try {
            String[] p = jwt.split("\\.");
            if (p.length != 3 || !"HS256".equals(JSON.parseObject(b64url(p[0])).getString("alg"))) return null;
            byte[] sign = Base64.getUrlDecoder().decode(p[2]);
            if (!MessageDigest.isEqual(sign, hmacRaw(secret, p[0] + "." + p[1]))) return null;
            return JSON.parseObject(b64url(p[1]));
        } catch (Exception e) {
            return null;
        }
    }

    /** An HS256 token of these claims signed with secret (the app's CryptoUtil.buildJwt, server side). */
    static String jwt(JSONObject claims, String secret) throws Exception {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String body = b.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(claims.toJSONString().getBytes(StandardCharsets.UTF_8));
        return body + "." + b.encodeToString(hmacRaw(secret, body));
    }

    /** The claims without checking the signature: only to find whose secret signs it. */
    static JSONObject claims(String jwt) {
        try {
            return JSON.parseObject(b64url(jwt.split("\\.")[1]));
        } catch (Exception e) {
            return null;
        }
    }

    private static String b64url(String s) {
        return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
    }

    /** base64(gzip(text)): the login, dictionary and employee replies. */
    static String zip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 255));
        return sb.toString();
    }
}
